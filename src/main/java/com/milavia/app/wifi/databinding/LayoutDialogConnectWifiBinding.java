/*
 * Binds a connection dialog with a name label, user-name and password inputs on their own
 * background views, a password visibility icon and two text actions. Either inflate overload
 * builds the layout and passes the root to bind, which checks eight children in order. Seven are
 * kept as fields, while the password background must exist but is not stored.
 */
package com.milavia.app.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
public final class LayoutDialogConnectWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgUser;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView connectName;

  @NonNull
  public final EditText psd;

  @NonNull
  public final ImageView showPsd;

  @NonNull
  public final EditText userName;

  /**
   * bgPsd is received but dropped, while bgUser is kept, so only the user-name background can be
   * changed through this binding.
   */
  private LayoutDialogConnectWifiBinding(@NonNull ConstraintLayout rootView, @NonNull View bgPsd,
      @NonNull View bgUser, @NonNull TextView cancel, @NonNull TextView confirm,
      @NonNull TextView connectName, @NonNull EditText psd, @NonNull ImageView showPsd,
      @NonNull EditText userName) {
    this.rootView = rootView;
    this.bgUser = bgUser;
    this.cancel = cancel;
    this.confirm = confirm;
    this.connectName = connectName;
    this.psd = psd;
    this.showPsd = showPsd;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogConnectWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogConnectWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_connect_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogConnectWifiBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // bg_psd is checked first, so a layout without it fails before any other lookup runs, even
      // though the binding never keeps it.
      id = R.id.bg_psd;
      View bgPsd = rootView.findViewById(id);
      if (bgPsd == null) {
        break missingId;
      }

      id = R.id.bg_user;
      View bgUser = rootView.findViewById(id);
      if (bgUser == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.connect_name;
      TextView connectName = rootView.findViewById(id);
      if (connectName == null) {
        break missingId;
      }

      // findViewById's generic return is cast on assignment, so a non-EditText view with this id
      // throws ClassCastException here, before the null check is reached.
      id = R.id.psd;
      EditText psd = rootView.findViewById(id);
      if (psd == null) {
        break missingId;
      }

      id = R.id.show_psd;
      ImageView showPsd = rootView.findViewById(id);
      if (showPsd == null) {
        break missingId;
      }

      id = R.id.user_name;
      EditText userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // Arguments follow the constructor order. bgPsd and bgUser are both Views and psd and
      // userName are both EditTexts, so a swap would compile but store the wrong view.
      return new LayoutDialogConnectWifiBinding((ConstraintLayout) rootView, bgPsd, bgUser, cancel,
          confirm, connectName, psd, showPsd, userName);
    }
    // For example, if confirm and psd are both missing, id still holds R.id.confirm here, so the
    // exception names confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
