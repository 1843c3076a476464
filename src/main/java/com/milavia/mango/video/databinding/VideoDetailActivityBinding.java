/*
 * Collects the views of the video detail screen: author and title texts, an avatar, a back image,
 * a content area, a FrameLayout for the player and a refreshable list. inflate turns the layout
 * resource into a view tree and passes it to bind. bind resolves ten IDs in alphabetical field
 * order and builds the binding only when every one is present. On the first missing ID it throws a
 * NullPointerException carrying that view's field name, which points at the layout entry to check.
 */
package com.milavia.mango.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.milavia.mango.video.R;
import com.milavia.mango.video.view.refresh.SmartRefreshLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class VideoDetailActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Holds the FrameLayout from R.id.player_container; the binding itself puts nothing in it.
   */
  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private VideoDetailActivityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView author,
      @NonNull ShapeableImageView avatar, @NonNull ImageView back,
      @NonNull ConstraintLayout content, @NonNull ConstraintLayout detailRoot,
      @NonNull FrameLayout playerContainer, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.author = author;
    this.avatar = avatar;
    this.back = back;
    this.content = content;
    this.playerContainer = playerContainer;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only shapes the root's layout params, and the
    // addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.video_sdk_haotu_video_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first required view that is missing.
    String missingId;
    // Example: if author, avatar and back resolve but R.id.content does not, missingId is
    // "content" at the break, none of the six later lookups run, and the message ends in
    // "content".
    missingId: {
      missingId = "author";
      TextView author = rootView.findViewById(R.id.author);
      if (author == null) {
        break missingId;
      }

      missingId = "avatar";
      ShapeableImageView avatar = rootView.findViewById(R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      missingId = "back";
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      missingId = "content";
      ConstraintLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      missingId = "detailRoot";
      ConstraintLayout detailRoot = rootView.findViewById(R.id.detail_root);
      if (detailRoot == null) {
        break missingId;
      }

      missingId = "playerContainer";
      FrameLayout playerContainer = rootView.findViewById(R.id.player_container);
      if (playerContainer == null) {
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

      missingId = "time";
      TextView time = rootView.findViewById(R.id.time);
      if (time == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's top-level view is a ConstraintLayout.
      return new VideoDetailActivityBinding((ConstraintLayout) rootView, author, avatar, back,
          content, detailRoot, playerContainer, recyclerView, refreshLayout, time, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
