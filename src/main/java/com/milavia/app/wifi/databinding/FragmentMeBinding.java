/*
 * Binds a screen with a logo, several text rows and tappable texts, and exposes six of its nine
 * looked-up children as typed fields. Either inflate overload builds the layout and calls bind.
 * bind checks all nine ids in a fixed order before it constructs the binding, and a missing one
 * aborts with an exception that names that id.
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
public final class FragmentMeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emailTip;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView upgrade;

  @NonNull
  public final TextView userAgreement;

  @NonNull
  public final TextView version;

  /**
   * appName, des and email are accepted but not assigned, so only the six views stored below, plus
   * the root, are reachable from this binding.
   */
  private FragmentMeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appName,
      @NonNull TextView des, @NonNull TextView email, @NonNull TextView emailTip,
      @NonNull ImageView logo, @NonNull TextView privacy, @NonNull TextView upgrade,
      @NonNull TextView userAgreement, @NonNull TextView version) {
    this.rootView = rootView;
    this.emailTip = emailTip;
    this.logo = logo;
    this.privacy = privacy;
    this.upgrade = upgrade;
    this.userAgreement = userAgreement;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout attributes are not turned into layout parameters;
    // whatever container later adds the view assigns them instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the earliest one is reported.
      // For example, if both email and logo are missing, the break happens with id equal to
      // R.id.email.
      id = R.id.app_name;
      TextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.des;
      TextView des = rootView.findViewById(id);
      if (des == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailTip;
      TextView emailTip = rootView.findViewById(id);
      if (emailTip == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = rootView.findViewById(id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.upgrade;
      TextView upgrade = rootView.findViewById(id);
      if (upgrade == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      TextView userAgreement = rootView.findViewById(id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      return new FragmentMeBinding((ConstraintLayout) rootView, appName, des, email, emailTip, logo,
          privacy, upgrade, userAgreement, version);
    }
    // id still holds the last value assigned before the break, which is always the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
