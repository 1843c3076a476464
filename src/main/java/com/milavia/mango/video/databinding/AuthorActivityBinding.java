/*
 * Holds typed references to the views of the author screen layout, so callers can use them without
 * their own lookups. inflate builds the view tree from the layout resource and hands it to bind.
 * bind finds each required view by ID in a fixed order and either builds the binding or throws,
 * naming the first view it could not find. Each reference is final and set once in the private
 * constructor, so a binding keeps pointing at the tree it was built from.
 */
package com.milavia.mango.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.milavia.mango.video.R;
import com.milavia.mango.video.view.refresh.SmartRefreshLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class AuthorActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView sign;

  private AuthorActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView avatar,
      @NonNull ImageButton back, @NonNull TextView name, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ConstraintLayout root,
      @NonNull TextView sign) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.back = back;
    this.name = name;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.root = root;
    this.sign = sign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater uses parent only to build the root's
    // layout params; the addView below then adds the root once.
    View root = inflater.inflate(R.layout.video_sdk_haotu_author_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first required view that is missing.
    String missingId;
    // Example: if avatar and back are found but name is not, missingId is "name" at the break and
    // the exception reads "Missing required view with ID: name".
    missingId: {
      missingId = "avatar";
      ShapeableImageView avatar = rootView.findViewById(R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      missingId = "back";
      ImageButton back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      missingId = "name";
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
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

      missingId = "root";
      ConstraintLayout root = rootView.findViewById(R.id.root);
      if (root == null) {
        break missingId;
      }

      missingId = "sign";
      TextView sign = rootView.findViewById(R.id.sign);
      if (sign == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a ConstraintLayout, which getRoot then
      // returns.
      return new AuthorActivityBinding((ConstraintLayout) rootView, avatar, back, name,
          recyclerView, refreshLayout, root, sign);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
