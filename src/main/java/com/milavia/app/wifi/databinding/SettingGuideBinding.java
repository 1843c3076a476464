/*
 * Binds the setting guide screen, exposing its Lottie animation view and a title label. bind
 * checks six views under the root: an app icon, an app name, two plain views, the animation and
 * the title. It throws a NullPointerException naming the first one that is absent, so a layout
 * lacking any of them fails at inflation. The inflate overloads only create the view tree and
 * delegate to bind.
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

import com.airbnb.lottie.LottieAnimationView;
import com.wifi.bjyg.fengniao.R;

public final class SettingGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView switchView;

  @NonNull
  public final TextView title;

  private SettingGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView appName, @NonNull View background, @NonNull View bottom,
      @NonNull LottieAnimationView switchView, @NonNull TextView title) {
    this.rootView = rootView;
    this.switchView = switchView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the root is returned. When attachToParent is true, the
    // caller must pass a parent, which receives the root through addView.
    View root = inflater.inflate(R.layout.activity_setting_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingGuideBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first required view that was not found.
    int id;
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.background;
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      // This id and the one for title come from a library's R class rather than the app's own.
      // They must match the ids actually used in the setting guide layout, or the lookups return
      // null and bind throws.
      id = com.kwad.sdk.R.id.bottom;
      View bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.switch_view;
      LottieAnimationView switchView = rootView.findViewById(id);
      if (switchView == null) {
        break missingId;
      }

      id = com.kwad.sdk.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; four of the six views are checked for presence
      // but kept in no field.
      return new SettingGuideBinding((ConstraintLayout) rootView, appIcon, appName, background,
          bottom, switchView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
