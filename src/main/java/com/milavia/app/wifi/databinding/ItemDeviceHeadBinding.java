/*
 * Binds the layout_item_device_head layout, giving typed access to its wifiName and wifiNumber
 * text views on a ConstraintLayout root. inflate requires a parent argument, inflates without
 * attaching unless asked, and passes the root to bind, which resolves the icon and both texts and
 * throws on the first one absent.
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

public final class ItemDeviceHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView wifiName;

  @NonNull
  public final TextView wifiNumber;

  private ItemDeviceHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceWifiIcon, @NonNull TextView wifiName,
      @NonNull TextView wifiNumber) {
    this.rootView = rootView;
    this.wifiName = wifiName;
    this.wifiNumber = wifiNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_device_head, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceHeadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.device_wifi_icon;
      ImageView deviceWifiIcon = rootView.findViewById(id);
      if (deviceWifiIcon == null) {
        break missingId;
      }

      // The field named wifiName is found by R.id.device_wifi_name, and wifiNumber by
      // R.id.device_wifi_number; renaming either ID in the layout changes what bind looks up.
      id = R.id.device_wifi_name;
      TextView wifiName = rootView.findViewById(id);
      if (wifiName == null) {
        break missingId;
      }

      id = R.id.device_wifi_number;
      TextView wifiNumber = rootView.findViewById(id);
      if (wifiNumber == null) {
        break missingId;
      }

      return new ItemDeviceHeadBinding((ConstraintLayout) rootView, deviceWifiIcon, wifiName,
          wifiNumber);
    }
    // Only reached via break, when id is the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
