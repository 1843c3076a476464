/*
 * Binds the optimize screen layout and exposes its ad card, anchor space, content container,
 * completion group and text, scan view, scroll view and title bar. inflate turns
 * R.layout.activity_optimize into a view tree and delegates to bind, which runs ten lookups in a
 * fixed order from ad_container to top_layout. Lookups stop at the first null result and raise a
 * NullPointerException carrying that view's resource name. Otherwise one binding is built from the
 * root and all located views.
 */
package com.milavia.app.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.milavia.app.wifi.view.ScanView;
import com.milavia.app.wifi.view.TitleBar;
import com.wifi.bjyg.fengniao.R;

public final class ActivityOptimizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView adContainer;

  @NonNull
  public final Space anchor;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Group optimizeDone;

  @NonNull
  public final TextView optimizeDoneText;

  @NonNull
  public final ScanView scanView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Receives every located view in lookup order; the fields it sets are final, so a binding keeps
   * these references for its whole life.
   */
  private ActivityOptimizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView adContainer, @NonNull Space anchor, @NonNull LinearLayout container,
      @NonNull Group optimizeDone, @NonNull ImageView optimizeDoneIcon,
      @NonNull TextView optimizeDoneText, @NonNull ScanView scanView,
      @NonNull ScrollView scrollView, @NonNull TitleBar titleBar,
      @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.anchor = anchor;
    this.container = container;
    this.optimizeDone = optimizeDone;
    this.optimizeDoneText = optimizeDoneText;
    this.scanView = scanView;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOptimizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptimizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_optimize, parent, false);
    // With attachToParent true a non-null parent is required, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptimizeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it identifies the view that failed;
    // with both scan_view and scroll_view absent, the reported name is scan_view because it is
    // checked first.
    missingId: {
      id = R.id.ad_container;
      CardView adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.anchor;
      Space anchor = rootView.findViewById(id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // optimize_done is looked up as a ConstraintLayout Group, a helper that references other
      // views by ID rather than containing them.
      id = R.id.optimize_done;
      Group optimizeDone = rootView.findViewById(id);
      if (optimizeDone == null) {
        break missingId;
      }

      id = R.id.optimize_done_icon;
      ImageView optimizeDoneIcon = rootView.findViewById(id);
      if (optimizeDoneIcon == null) {
        break missingId;
      }

      id = R.id.optimize_done_text;
      TextView optimizeDoneText = rootView.findViewById(id);
      if (optimizeDoneText == null) {
        break missingId;
      }

      id = R.id.scan_view;
      ScanView scanView = rootView.findViewById(id);
      if (scanView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views; the root cast requires the
      // layout root to be a ConstraintLayout.
      return new ActivityOptimizeBinding((ConstraintLayout) rootView, adContainer, anchor,
          container, optimizeDone, optimizeDoneIcon, optimizeDoneText, scanView, scrollView,
          titleBar, topLayout);
    }
    // The numeric ID is resolved to its resource name so the exception text names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
