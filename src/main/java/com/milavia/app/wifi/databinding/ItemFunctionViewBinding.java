/*
 * Gives typed access to a list-item layout whose root view is a FunctionView; with no child views
 * to find, bind only checks and casts the root.
 */
package com.milavia.app.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.milavia.app.wifi.view.FunctionView;
import com.wifi.bjyg.fengniao.R;

/**
 * @noinspection NullableProblems
 */
public final class ItemFunctionViewBinding implements ViewBinding {
  @NonNull
  private final FunctionView rootView;

  private ItemFunctionViewBinding(@NonNull FunctionView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FunctionView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.item_function_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException.
    return new ItemFunctionViewBinding((FunctionView) rootView);
  }
}
