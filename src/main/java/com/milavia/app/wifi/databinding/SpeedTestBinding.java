/*
 * Binds the speed test screen under a ConstraintLayout root. It keeps public references to the
 * download and upload figures, the result number and its container, the result and speed views, a
 * tips text and the test-again button. bind requires thirteen views and checks them one at a time
 * in a fixed order. The first absent one ends the search, and its resource name goes into a
 * NullPointerException. Either inflate overload builds the layout and hands its root to bind, so a
 * layout missing any required view fails at inflation rather than at first use. Five of the
 * required views are checked but not kept as fields.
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

import com.milavia.app.wifi.view.SpeedTestResultView;
import com.milavia.app.wifi.view.SpeedTestView;
import com.milavia.app.wifi.view.TitleBar;
import com.wifi.bjyg.fengniao.R;

public final class SpeedTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView downloadSpeedNumber;

  @NonNull
  public final TextView resultNumber;

  /**
   * A nested container inside the root, found by id like the other views; it is separate from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout resultShowCl;

  @NonNull
  public final SpeedTestResultView resultView;

  @NonNull
  public final TextView speedTipsText;

  @NonNull
  public final SpeedTestView speedView;

  @NonNull
  public final TextView testAgain;

  @NonNull
  public final TextView uploadSpeedNumber;

  /**
   * Arguments follow the lookup order in bind. The constructor is private, so bind is the only way
   * to obtain a binding, and every field it sets has already been checked non-null.
   */
  private SpeedTestBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView downloadSpeedNumber, @NonNull TextView downloadSpeedNumberTips,
      @NonNull TextView resultNumber, @NonNull TextView resultNumberTips,
      @NonNull ConstraintLayout resultShowCl, @NonNull SpeedTestResultView resultView,
      @NonNull TextView speedTipsText, @NonNull SpeedTestView speedView,
      @NonNull TextView testAgain, @NonNull TitleBar titleBar, @NonNull TextView uploadSpeedNumber,
      @NonNull TextView uploadSpeedNumberTips) {
    this.rootView = rootView;
    this.downloadSpeedNumber = downloadSpeedNumber;
    this.resultNumber = resultNumber;
    this.resultShowCl = resultShowCl;
    this.resultView = resultView;
    this.speedTipsText = speedTipsText;
    this.speedView = speedView;
    this.testAgain = testAgain;
    this.uploadSpeedNumber = uploadSpeedNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the root is returned. With attachToParent true, a non-null
    // parent is required for addView.
    View root = inflater.inflate(R.layout.activity_speed_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedTestBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first required view that was not found.
    int id;
    // For example, if the first six lookups succeed and result_view is absent, id is left at
    // R.id.result_view. The six later lookups never run, and the message ends with that view's
    // resource name.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.download_speed_number;
      TextView downloadSpeedNumber = rootView.findViewById(id);
      if (downloadSpeedNumber == null) {
        break missingId;
      }

      id = R.id.download_speed_number_tips;
      TextView downloadSpeedNumberTips = rootView.findViewById(id);
      if (downloadSpeedNumberTips == null) {
        break missingId;
      }

      id = R.id.result_number;
      TextView resultNumber = rootView.findViewById(id);
      if (resultNumber == null) {
        break missingId;
      }

      id = R.id.result_number_tips;
      TextView resultNumberTips = rootView.findViewById(id);
      if (resultNumberTips == null) {
        break missingId;
      }

      id = R.id.result_show_cl;
      ConstraintLayout resultShowCl = rootView.findViewById(id);
      if (resultShowCl == null) {
        break missingId;
      }

      id = R.id.result_view;
      SpeedTestResultView resultView = rootView.findViewById(id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.speed_tips_text;
      TextView speedTipsText = rootView.findViewById(id);
      if (speedTipsText == null) {
        break missingId;
      }

      id = R.id.speed_view;
      SpeedTestView speedView = rootView.findViewById(id);
      if (speedView == null) {
        break missingId;
      }

      id = R.id.test_again;
      TextView testAgain = rootView.findViewById(id);
      if (testAgain == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.upload_speed_number;
      TextView uploadSpeedNumber = rootView.findViewById(id);
      if (uploadSpeedNumber == null) {
        break missingId;
      }

      id = R.id.upload_speed_number_tips;
      TextView uploadSpeedNumberTips = rootView.findViewById(id);
      if (uploadSpeedNumberTips == null) {
        break missingId;
      }

      return new SpeedTestBinding((ConstraintLayout) rootView, divider, downloadSpeedNumber,
          downloadSpeedNumberTips, resultNumber, resultNumberTips, resultShowCl, resultView,
          speedTipsText, speedView, testAgain, titleBar, uploadSpeedNumber, uploadSpeedNumberTips);
    }
    // getResourceName returns a package-qualified name of the form package:type/entry, which
    // points straight at the failing view. It throws Resources.NotFoundException if the id is
    // unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
