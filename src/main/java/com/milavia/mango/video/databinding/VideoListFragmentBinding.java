/*
 * Binds the video list fragment layout: a list root, a LightTextView for loading text, the list, a
 * SmartRefreshLayout and a refresh tip. inflate turns the resource into a view tree and hands it
 * to bind, which resolves five IDs in a fixed order and builds the binding only if all are
 * present. A missing view ends the lookups at once with a NullPointerException naming that field,
 * so later IDs are not checked. The top-level view must be a ConstraintLayout, since bind casts it
 * for getRoot.
 */
package com.milavia.mango.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.milavia.mango.video.R;
import com.milavia.mango.video.view.LightTextView;
import com.milavia.mango.video.view.refresh.SmartRefreshLayout;

public final class VideoListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout listRoot;

  /**
   * Typed as LightTextView, so the view at R.id.loading_text must be one or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final LightTextView loadingText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView refreshTip;

  private VideoListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout listRoot, @NonNull LightTextView loadingText,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView refreshTip) {
    this.rootView = rootView;
    this.listRoot = listRoot;
    this.loadingText = loadingText;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.refreshTip = refreshTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; a non-null parent still supplies the root's layout
    // params, and the addView below attaches the root once when requested.
    View root = inflater.inflate(R.layout.video_sdk_haotu_video_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoListFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first required view that is missing.
    String missingId;
    // Example: if list_root and loading_text resolve but recycler_view does not, missingId is
    // "recyclerView", and refresh_layout and refresh_tip are never looked up.
    missingId: {
      missingId = "listRoot";
      ConstraintLayout listRoot = rootView.findViewById(R.id.list_root);
      if (listRoot == null) {
        break missingId;
      }

      missingId = "loadingText";
      LightTextView loadingText = rootView.findViewById(R.id.loading_text);
      if (loadingText == null) {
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

      missingId = "refreshTip";
      TextView refreshTip = rootView.findViewById(R.id.refresh_tip);
      if (refreshTip == null) {
        break missingId;
      }

      return new VideoListFragmentBinding((ConstraintLayout) rootView, listRoot, loadingText,
          recyclerView, refreshLayout, refreshTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
