/*
 * Binds a row with two text options, each paired with a separate bottom view, and exposes all four
 * views plus the root. bind looks the children up in a fixed order. It builds the binding only
 * when every child is present and otherwise throws, naming the first absent id.
 */
package com.milavia.app.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wifi.bjyg.fengniao.R;

/**
 * @noinspection NullableProblems
 */
public final class ItemSwitchListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chargeWifi;

  /**
   * Typed as a plain View, so only View methods such as visibility or background changes are
   * available without a cast.
   */
  @NonNull
  public final View chargeWifiBottom;

  @NonNull
  public final TextView freeWifi;

  @NonNull
  public final View freeWifiBottom;

  private ItemSwitchListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView chargeWifi,
      @NonNull View chargeWifiBottom, @NonNull TextView freeWifi, @NonNull View freeWifiBottom) {
    this.rootView = rootView;
    this.chargeWifi = chargeWifi;
    this.chargeWifiBottom = chargeWifiBottom;
    this.freeWifi = freeWifi;
    this.freeWifiBottom = freeWifiBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwitchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_switch_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwitchListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.charge_wifi;
      TextView chargeWifi = rootView.findViewById(id);
      if (chargeWifi == null) {
        break missingId;
      }

      // If charge_wifi_bottom is absent, id equals R.id.charge_wifi_bottom at the break and the
      // exception names it, even if free_wifi is missing too.
      id = R.id.charge_wifi_bottom;
      View chargeWifiBottom = rootView.findViewById(id);
      if (chargeWifiBottom == null) {
        break missingId;
      }

      id = R.id.free_wifi;
      TextView freeWifi = rootView.findViewById(id);
      if (freeWifi == null) {
        break missingId;
      }

      id = R.id.free_wifi_bottom;
      View freeWifiBottom = rootView.findViewById(id);
      if (freeWifiBottom == null) {
        break missingId;
      }

      // chargeWifi and freeWifi share the TextView type, and the two bottom views share View, so
      // swapping arguments here would compile and silently exchange the two options.
      return new ItemSwitchListBinding((ConstraintLayout) rootView, chargeWifi, chargeWifiBottom,
          freeWifi, freeWifiBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
