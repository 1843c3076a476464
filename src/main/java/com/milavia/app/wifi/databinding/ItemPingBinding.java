/*
 * Binds the ping row layout, exposing its icon and two text views on a ConstraintLayout root.
 * inflate takes a parent, inflates R.layout.layout_item_ping without attaching unless
 * attachToParent is true, and delegates to bind, which looks up ping_icon, ping_name and
 * ping_number in order and throws on the first missing one.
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

public final class ItemPingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView pingIcon;

  @NonNull
  public final TextView pingName;

  @NonNull
  public final TextView pingNumber;

  private ItemPingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView pingIcon,
      @NonNull TextView pingName, @NonNull TextView pingNumber) {
    this.rootView = rootView;
    this.pingIcon = pingIcon;
    this.pingName = pingName;
    this.pingNumber = pingNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_ping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup keeps the failing view's ID available after a break; a
      // layout without ping_name reports ping_name even though ping_number is never checked.
      id = R.id.ping_icon;
      ImageView pingIcon = rootView.findViewById(id);
      if (pingIcon == null) {
        break missingId;
      }

      id = R.id.ping_name;
      TextView pingName = rootView.findViewById(id);
      if (pingName == null) {
        break missingId;
      }

      id = R.id.ping_number;
      TextView pingNumber = rootView.findViewById(id);
      if (pingNumber == null) {
        break missingId;
      }

      // Casting the root assumes the row's top element is a ConstraintLayout; any other type
      // throws ClassCastException here.
      return new ItemPingBinding((ConstraintLayout) rootView, pingIcon, pingName, pingNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
