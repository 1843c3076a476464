/*
 * Wraps a list-item layout whose root is itself an EmptyView; there are no child lookups, so the
 * binding only gives typed access to that root.
 */
package com.milavia.app.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.milavia.app.wifi.view.EmptyView;
import com.wifi.bjyg.fengniao.R;

/**
 * @noinspection NullableProblems
 */
public final class ItemEmptyListBinding implements ViewBinding {
  @NonNull
  private final EmptyView rootView;

  private ItemEmptyListBinding(@NonNull EmptyView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EmptyView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_empty_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyListBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at run time, so this explicit check throws a
    // NullPointerException that names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not an EmptyView.
    return new ItemEmptyListBinding((EmptyView) rootView);
  }
}
