/*
 * Binds layout_item_total, a ConstraintLayout holding fourteen required children: seven tip
 * labels, three divider views and four value text views (today and month, wifi and mobile), which
 * are the only children exposed as fields. inflate needs a parent argument, inflates without
 * attaching unless asked, and hands the root to bind. bind checks the children alphabetically by
 * ID and throws a NullPointerException naming the first absent one.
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

public final class ItemTotalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView monthMobile;

  @NonNull
  public final TextView monthWifi;

  @NonNull
  public final TextView todayMobile;

  @NonNull
  public final TextView todayWifi;

  private ItemTotalBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appTips,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull TextView mobileTips, @NonNull TextView monthMobile,
      @NonNull TextView monthMobileTips, @NonNull TextView monthWifi,
      @NonNull TextView monthWifiTips, @NonNull TextView todayMobile,
      @NonNull TextView todayMobileTips, @NonNull TextView todayWifi,
      @NonNull TextView todayWifiTips, @NonNull TextView wifiTips) {
    this.rootView = rootView;
    this.monthMobile = monthMobile;
    this.monthWifi = monthWifi;
    this.todayMobile = todayMobile;
    this.todayWifi = todayWifi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_total, parent, false);
    // A true attachToParent requires a non-null parent; the root is added only after inflation,
    // never by the inflater itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTotalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_tips;
      TextView appTips = rootView.findViewById(id);
      if (appTips == null) {
        break missingId;
      }

      // The dividers are fetched as plain View, so any view type with these IDs satisfies the
      // check.
      id = R.id.divider_1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.mobile_tips;
      TextView mobileTips = rootView.findViewById(id);
      if (mobileTips == null) {
        break missingId;
      }

      // Values and their tip labels are interleaved in lookup order; with month_mobile and
      // today_wifi both absent, the error names month_mobile because it comes earlier.
      id = R.id.month_mobile;
      TextView monthMobile = rootView.findViewById(id);
      if (monthMobile == null) {
        break missingId;
      }

      id = R.id.month_mobile_tips;
      TextView monthMobileTips = rootView.findViewById(id);
      if (monthMobileTips == null) {
        break missingId;
      }

      id = R.id.month_wifi;
      TextView monthWifi = rootView.findViewById(id);
      if (monthWifi == null) {
        break missingId;
      }

      id = R.id.month_wifi_tips;
      TextView monthWifiTips = rootView.findViewById(id);
      if (monthWifiTips == null) {
        break missingId;
      }

      id = R.id.today_mobile;
      TextView todayMobile = rootView.findViewById(id);
      if (todayMobile == null) {
        break missingId;
      }

      id = R.id.today_mobile_tips;
      TextView todayMobileTips = rootView.findViewById(id);
      if (todayMobileTips == null) {
        break missingId;
      }

      id = R.id.today_wifi;
      TextView todayWifi = rootView.findViewById(id);
      if (todayWifi == null) {
        break missingId;
      }

      id = R.id.today_wifi_tips;
      TextView todayWifiTips = rootView.findViewById(id);
      if (todayWifiTips == null) {
        break missingId;
      }

      id = R.id.wifi_tips;
      TextView wifiTips = rootView.findViewById(id);
      if (wifiTips == null) {
        break missingId;
      }

      // All fourteen lookups succeeded by this point, and the constructor keeps the root plus the
      // four value views as final fields.
      return new ItemTotalBinding((ConstraintLayout) rootView, appTips, divider1, divider2, divider3,
          mobileTips, monthMobile, monthMobileTips, monthWifi, monthWifiTips, todayMobile,
          todayMobileTips, todayWifi, todayWifiTips, wifiTips);
    }
    // id still holds the last assigned ID, which after a break is the one whose lookup returned
    // null; its resource name becomes the message suffix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
