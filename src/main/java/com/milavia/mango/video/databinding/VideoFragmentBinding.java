/*
 * Binds the video fragment layout, exposing its TabLayout and ViewPager. inflate produces the view
 * tree from the resource, and bind resolves root, tab_layout and view_pager in that order. The
 * binding exists only when all three are found; otherwise a NullPointerException names the first
 * missing ID. getRoot returns the top-level view that bind cast to ConstraintLayout.
 */
package com.milavia.mango.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.milavia.mango.video.R;
import com.milavia.mango.video.view.tablayout.TabLayout;

public final class VideoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private VideoFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout root,
      @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent only shapes the root's layout params, and the explicit
    // addView attaches the root when attachToParent is true.
    View root = inflater.inflate(R.layout.video_sdk_haotu_video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first required view that is missing.
    String missingId;
    // Example: with root and tab_layout present but view_pager absent, missingId ends as
    // "viewPager".
    missingId: {
      missingId = "root";
      ConstraintLayout root = rootView.findViewById(R.id.root);
      if (root == null) {
        break missingId;
      }

      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      missingId = "viewPager";
      ViewPager viewPager = rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      return new VideoFragmentBinding((ConstraintLayout) rootView, root, tabLayout, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
