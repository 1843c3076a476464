/*
 * Binds the main screen layout: a ConstraintLayout root, five TabView tabs and a
 * WindowInsetsFrameLayout fragment container. inflate creates the tree and passes it to bind,
 * which looks up the draw tab, fragment container, girl, home, news and video tabs in that order.
 * The first missing one ends the lookup with a NullPointerException naming its resource ID, and a
 * returned binding means all six were found.
 */
package com.milavia.app.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.milavia.app.wifi.view.TabView;
import com.milavia.app.wifi.view.WindowInsetsFrameLayout;
import com.wifi.bjyg.fengniao.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabView drawTab;

  @NonNull
  public final TabView girlTab;

  @NonNull
  public final TabView homeTab;

  @NonNull
  public final TabView newsTab;

  @NonNull
  public final TabView videoTab;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull TabView drawTab,
      @NonNull WindowInsetsFrameLayout fragmentContainer, @NonNull TabView girlTab,
      @NonNull TabView homeTab, @NonNull TabView newsTab, @NonNull TabView videoTab) {
    this.rootView = rootView;
    this.drawTab = drawTab;
    this.girlTab = girlTab;
    this.homeTab = homeTab;
    this.newsTab = newsTab;
    this.videoTab = videoTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until something
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Only the unattached root is inflated; when attachToParent is true the caller must supply a
    // non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.draw_tab;
      TabView drawTab = rootView.findViewById(id);
      if (drawTab == null) {
        break missingId;
      }

      // The fragment container is checked between the draw and girl tabs, so a layout missing both
      // girl_tab and fragment_container reports fragment_container.
      id = R.id.fragment_container;
      WindowInsetsFrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.girl_tab;
      TabView girlTab = rootView.findViewById(id);
      if (girlTab == null) {
        break missingId;
      }

      id = R.id.home_tab;
      TabView homeTab = rootView.findViewById(id);
      if (homeTab == null) {
        break missingId;
      }

      id = R.id.news_tab;
      TabView newsTab = rootView.findViewById(id);
      if (newsTab == null) {
        break missingId;
      }

      id = R.id.video_tab;
      TabView videoTab = rootView.findViewById(id);
      if (videoTab == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException here after every lookup has passed.
      return new ActivityMainBinding((ConstraintLayout) rootView, drawTab, fragmentContainer,
          girlTab, homeTab, newsTab, videoTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
