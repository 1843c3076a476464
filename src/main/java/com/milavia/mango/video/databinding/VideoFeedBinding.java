/*
 * Binds one video feed layout: a cover image and a like count text inside a ConstraintLayout root.
 * inflate creates the tree from the resource, and bind looks up cover and then like_num. It
 * returns the binding only when both exist and otherwise throws a NullPointerException naming the
 * missing one.
 */
package com.milavia.mango.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.milavia.mango.video.R;

public final class VideoFeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView likeNum;

  private VideoFeedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cover,
      @NonNull TextView likeNum) {
    this.rootView = rootView;
    this.cover = cover;
    this.likeNum = likeNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent, when given, only provides layout params; the root joins
    // parent below only if attachToParent is true.
    View root = inflater.inflate(R.layout.video_sdk_haotu_video_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFeedBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first required view that is missing.
    String missingId;
    // Example: a layout with a cover but no like_num ends with missingId "likeNum".
    missingId: {
      missingId = "cover";
      ImageView cover = rootView.findViewById(R.id.cover);
      if (cover == null) {
        break missingId;
      }

      missingId = "likeNum";
      TextView likeNum = rootView.findViewById(R.id.like_num);
      if (likeNum == null) {
        break missingId;
      }

      return new VideoFeedBinding((ConstraintLayout) rootView, cover, likeNum);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
