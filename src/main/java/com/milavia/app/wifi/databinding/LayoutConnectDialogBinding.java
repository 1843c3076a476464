/*
 * Binds a dialog layout rooted in a FrameLayout, with three text actions and a divider, and
 * exposes the actions as typed fields. Either inflate overload creates the layout and defers to
 * bind, which requires all four children before it builds the binding.
 */
package com.milavia.app.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wifi.bjyg.fengniao.R;

/**
 * @noinspection NullableProblems
 */
public final class LayoutConnectDialogBinding implements ViewBinding {
  /**
   * The root is a FrameLayout rather than a ConstraintLayout, so bind's cast throws
   * ClassCastException if the layout root is changed to another container.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView clearPsd;

  @NonNull
  public final TextView connectDisconnect;

  /**
   * divider is accepted but not stored, so only cancel, clearPsd and connectDisconnect are
   * reachable as fields.
   */
  private LayoutConnectDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView cancel,
      @NonNull TextView clearPsd, @NonNull TextView connectDisconnect,
      @NonNull View divider) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.clearPsd = clearPsd;
    this.connectDisconnect = connectDisconnect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConnectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root is never added to any container by this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConnectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_connect_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConnectDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clear_psd;
      TextView clearPsd = rootView.findViewById(id);
      if (clearPsd == null) {
        break missingId;
      }

      id = R.id.connect_disconnect;
      TextView connectDisconnect = rootView.findViewById(id);
      if (connectDisconnect == null) {
        break missingId;
      }

      // divider is the last lookup, so its absence is reported only when the three text views are
      // all present.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      return new LayoutConnectDialogBinding((FrameLayout) rootView, cancel, clearPsd,
          connectDisconnect, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
