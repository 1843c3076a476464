/*
 * Binds a list row with a number text, an icon, a content text and a divider, and exposes the
 * first three as typed fields. inflate builds the row for the given parent and calls bind. bind
 * checks all four children before returning, and this class has no inflate overload without a
 * parent.
 */
package com.milavia.app.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wifi.bjyg.fengniao.R;

/**
 * @noinspection NullableProblems
 */
public final class ItemHotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView hotIcon;

  @NonNull
  public final TextView number;

  /**
   * divider is required by bind but not stored, so code that needs it must look it up again from
   * getRoot().
   */
  private ItemHotBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
      @NonNull View divider, @NonNull ImageView hotIcon, @NonNull TextView number) {
    this.rootView = rootView;
    this.content = content;
    this.hotIcon = hotIcon;
    this.number = number;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // divider is looked up as a plain View, so a view of any class with this id satisfies the
      // check.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.hot_icon;
      ImageView hotIcon = rootView.findViewById(id);
      if (hotIcon == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      // Arguments must follow the constructor order content, divider, hotIcon, number. content and
      // number are both TextViews, so swapping them would still compile but bind the wrong views.
      return new ItemHotBinding((ConstraintLayout) rootView, content, divider, hotIcon, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
