/*
 * Binds one list row: bind looks up an image view named more, an icon and a name label under the
 * given root, and keeps the last two as public fields. inflate builds the row from its layout,
 * optionally adds it to parent, and then calls bind. A missing view therefore shows up at
 * inflation as a NullPointerException naming its id. There is no one-argument inflate here, so
 * callers always pass the parent and the attach flag.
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

public final class ItemWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView wifiListIcon;

  @NonNull
  public final TextView wifiListName;

  private ItemWifiBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView more,
      @NonNull ImageView wifiListIcon, @NonNull TextView wifiListName) {
    this.rootView = rootView;
    this.wifiListIcon = wifiListIcon;
    this.wifiListName = wifiListName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. A true attachToParent
    // with a null parent fails in addView.
    View root = inflater.inflate(R.layout.layout_item_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first required view that was not found.
    int id;
    missingId: {
      // The more view must exist for bind to succeed, even though the binding exposes no field for
      // it.
      id = R.id.more;
      ImageView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.wifi_list_icon;
      ImageView wifiListIcon = rootView.findViewById(id);
      if (wifiListIcon == null) {
        break missingId;
      }

      id = R.id.wifi_list_name;
      TextView wifiListName = rootView.findViewById(id);
      if (wifiListName == null) {
        break missingId;
      }

      return new ItemWifiBinding((ConstraintLayout) rootView, more, wifiListIcon, wifiListName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
