/*
 * Binds a list header made of a network name, icon and button, two dot views, and two tappable
 * areas that each have their own icon, title and description. bind checks seventeen child ids in a
 * fixed order, but only eight are kept as public fields. The other nine must exist yet are
 * reachable only through getRoot(). inflate always hands its tree to bind, so a layout edit that
 * drops or renames any of the seventeen ids makes inflation throw.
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
public final class ItemWifiHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView about;

  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  /**
   * toNetSpeedTest and toSafeTest are plain Views, so any view class with these ids passes bind.
   * They are the binding's only handles to the two test areas, whose icons and texts are not
   * stored.
   */
  @NonNull
  public final View toNetSpeedTest;

  @NonNull
  public final View toSafeTest;

  @NonNull
  public final TextView wifiBtn;

  @NonNull
  public final ImageView wifiIcon;

  @NonNull
  public final TextView wifiName;

  /**
   * Receives all seventeen views in bind's lookup order but assigns only eight. The two
   * backgrounds, the spacer and the six icon and text views of the test areas are dropped after
   * construction.
   */
  private ItemWifiHeadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView about,
      @NonNull View dot1, @NonNull View dot2, @NonNull View functionBg, @NonNull View headBg,
      @NonNull TextView netSpeedTestDes, @NonNull ImageView netSpeedTestIcon,
      @NonNull TextView netSpeedTestTitle, @NonNull TextView safeTestDes,
      @NonNull ImageView safeTestIcon, @NonNull TextView safeTestTitle, @NonNull View spaceCenter,
      @NonNull View toNetSpeedTest, @NonNull View toSafeTest, @NonNull TextView wifiBtn,
      @NonNull ImageView wifiIcon, @NonNull TextView wifiName) {
    this.rootView = rootView;
    this.about = about;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.toNetSpeedTest = toNetSpeedTest;
    this.toSafeTest = toSafeTest;
    this.wifiBtn = wifiBtn;
    this.wifiIcon = wifiIcon;
    this.wifiName = wifiName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters. The header is added to it afterwards, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_wifi_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiHeadBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.about;
      ImageView about = rootView.findViewById(id);
      if (about == null) {
        break missingId;
      }

      id = R.id.dot_1;
      View dot1 = rootView.findViewById(id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot_2;
      View dot2 = rootView.findViewById(id);
      if (dot2 == null) {
        break missingId;
      }

      // function_bg, head_bg and space_center are checked as plain Views, so their class may vary,
      // but each must be present.
      id = R.id.function_bg;
      View functionBg = rootView.findViewById(id);
      if (functionBg == null) {
        break missingId;
      }

      id = R.id.head_bg;
      View headBg = rootView.findViewById(id);
      if (headBg == null) {
        break missingId;
      }

      id = R.id.net_speed_test_des;
      TextView netSpeedTestDes = rootView.findViewById(id);
      if (netSpeedTestDes == null) {
        break missingId;
      }

      id = R.id.net_speed_test_icon;
      ImageView netSpeedTestIcon = rootView.findViewById(id);
      if (netSpeedTestIcon == null) {
        break missingId;
      }

      id = R.id.net_speed_test_title;
      TextView netSpeedTestTitle = rootView.findViewById(id);
      if (netSpeedTestTitle == null) {
        break missingId;
      }

      id = R.id.safe_test_des;
      TextView safeTestDes = rootView.findViewById(id);
      if (safeTestDes == null) {
        break missingId;
      }

      id = R.id.safe_test_icon;
      ImageView safeTestIcon = rootView.findViewById(id);
      if (safeTestIcon == null) {
        break missingId;
      }

      id = R.id.safe_test_title;
      TextView safeTestTitle = rootView.findViewById(id);
      if (safeTestTitle == null) {
        break missingId;
      }

      id = R.id.space_center;
      View spaceCenter = rootView.findViewById(id);
      if (spaceCenter == null) {
        break missingId;
      }

      id = R.id.to_net_speed_test;
      View toNetSpeedTest = rootView.findViewById(id);
      if (toNetSpeedTest == null) {
        break missingId;
      }

      id = R.id.to_safe_test;
      View toSafeTest = rootView.findViewById(id);
      if (toSafeTest == null) {
        break missingId;
      }

      id = R.id.wifi_btn;
      TextView wifiBtn = rootView.findViewById(id);
      if (wifiBtn == null) {
        break missingId;
      }

      id = R.id.wifi_icon;
      ImageView wifiIcon = rootView.findViewById(id);
      if (wifiIcon == null) {
        break missingId;
      }

      id = R.id.wifi_name;
      TextView wifiName = rootView.findViewById(id);
      if (wifiName == null) {
        break missingId;
      }

      // The list has same-typed neighbours, such as the three safe-test views or the two
      // ImageViews near the end, so the arguments must match the constructor exactly or views land
      // in the wrong fields.
      return new ItemWifiHeadBinding((ConstraintLayout) rootView, about, dot1, dot2, functionBg,
          headBg, netSpeedTestDes, netSpeedTestIcon, netSpeedTestTitle, safeTestDes, safeTestIcon,
          safeTestTitle, spaceCenter, toNetSpeedTest, toSafeTest, wifiBtn, wifiIcon, wifiName);
    }
    // With seventeen lookups, the name reported is the first absent id in the order above. For
    // example, a layout missing both head_bg and wifi_name reports head_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
