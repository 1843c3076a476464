/*
 * Binds the ping test screen: two title labels, a RecyclerView, an OptimizeIconView called refresh
 * and a TitleBar, all under a ConstraintLayout root. The inflate overloads build the layout and
 * pass its root to bind. bind checks that all five views exist, in a fixed order, before
 * constructing the binding. Only the list, the refresh view and the root are kept as fields; the
 * others must be present at bind time but are not exposed.
 */
package com.milavia.app.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.milavia.app.wifi.view.OptimizeIconView;
import com.milavia.app.wifi.view.TitleBar;
import com.wifi.bjyg.fengniao.R;

public final class PingTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final OptimizeIconView refresh;

  private PingTestBinding(@NonNull ConstraintLayout rootView, @NonNull TextView pingTitleApp,
      @NonNull TextView pingTitleDelay, @NonNull RecyclerView recyclerView,
      @NonNull OptimizeIconView refresh, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PingTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the root comes back detached and without layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. When attachToParent is true it must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_ping_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PingTestBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first required view that was not found.
    int id;
    // The lookups run in this order. For example, with ping_title_app present but ping_title_delay
    // absent, id is left at R.id.ping_title_delay and the message names that entry.
    missingId: {
      id = R.id.ping_title_app;
      TextView pingTitleApp = rootView.findViewById(id);
      if (pingTitleApp == null) {
        break missingId;
      }

      id = R.id.ping_title_delay;
      TextView pingTitleDelay = rootView.findViewById(id);
      if (pingTitleDelay == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      OptimizeIconView refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only once all five lookups returned non-null; the cast requires a ConstraintLayout
      // root.
      return new PingTestBinding((ConstraintLayout) rootView, pingTitleApp, pingTitleDelay,
          recyclerView, refresh, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
