/*
 * Binds the user info screen, exposing a ShapeableImageView avatar, a name label and a tip label
 * beside each. bind checks five views in order, including a TitleBar that must be present but is
 * not kept. It throws a NullPointerException carrying the resource name of the first view that is
 * absent. The inflate overloads only build the tree and delegate to bind, so callers get either a
 * fully populated binding or an exception.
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

import com.milavia.app.wifi.view.TitleBar;
import com.google.android.material.imageview.ShapeableImageView;
import com.wifi.bjyg.fengniao.R;

public final class UserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView avatarTip;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nameTip;

  private UserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull TextView avatarTip, @NonNull TextView name,
      @NonNull TextView nameTip, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarTip = avatarTip;
    this.name = name;
    this.nameTip = nameTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation lets parent supply layout parameters. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first required view that was not found.
    int id;
    missingId: {
      id = R.id.avatar;
      ShapeableImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      // These ids are camelCase (avatarTip, nameTip), unlike title_bar. The layout must declare
      // them with exactly that spelling, or the lookup returns null and bind throws.
      id = R.id.avatarTip;
      TextView avatarTip = rootView.findViewById(id);
      if (avatarTip == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameTip;
      TextView nameTip = rootView.findViewById(id);
      if (nameTip == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // All five lookups have succeeded here. The title bar is passed in but gets no field, and
      // the cast needs a ConstraintLayout root.
      return new UserInfoBinding((ConstraintLayout) rootView, avatar, avatarTip, name, nameTip,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
