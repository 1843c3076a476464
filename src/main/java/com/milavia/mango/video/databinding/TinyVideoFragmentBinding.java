/*
 * Gives typed access to the tiny video fragment layout: its container, the list, a
 * SmartRefreshLayout and a loading image. Only the three-argument inflate is offered; it hands the
 * inflated root to bind. bind checks four IDs in order and returns a binding only if none is
 * missing, so every public field is non-null once construction succeeds.
 */
package com.milavia.mango.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.milavia.mango.video.R;
import com.milavia.mango.video.view.refresh.SmartRefreshLayout;

public final class TinyVideoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ImageView tinyVideoLoading;

  private TinyVideoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ImageView tinyVideoLoading) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tinyVideoLoading = tinyVideoLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TinyVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent, when given, still supplies the
    // root's layout params, and the addView below attaches the root once.
    View root = inflater.inflate(R.layout.video_sdk_haotu_tiny_video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TinyVideoFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first required view that is missing.
    String missingId;
    // Example: when container, recyclerView and refreshLayout are found but tiny_video_loading is
    // not, the break leaves missingId as "tinyVideoLoading" and the exception names it.
    missingId: {
      missingId = "container";
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "tinyVideoLoading";
      ImageView tinyVideoLoading = rootView.findViewById(R.id.tiny_video_loading);
      if (tinyVideoLoading == null) {
        break missingId;
      }

      // The top-level view must be a ConstraintLayout for this cast to succeed.
      return new TinyVideoFragmentBinding((ConstraintLayout) rootView, container, recyclerView,
          refreshLayout, tinyVideoLoading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
