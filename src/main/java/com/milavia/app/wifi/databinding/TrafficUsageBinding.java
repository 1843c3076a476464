/*
 * Binds the traffic usage screen: a RecyclerView, an OptimizeIconView called loading, and a nested
 * permission_page container with an icon and a to_permission text, all under one ConstraintLayout
 * root. bind looks up seven views in a fixed order and throws a NullPointerException naming the
 * first id not found. Otherwise it builds the binding, keeping six of them as public fields; the
 * tips label must be present but is not exposed. The inflate overloads create the layout and go
 * through bind, so every field is non-null once a binding exists.
 */
package com.milavia.app.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.milavia.app.wifi.view.OptimizeIconView;
import com.milavia.app.wifi.view.TitleBar;
import com.wifi.bjyg.fengniao.R;

public final class TrafficUsageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView authIcon;

  @NonNull
  public final OptimizeIconView loading;

  /**
   * A nested ConstraintLayout found by id under the root; it is distinct from rootView, which is
   * what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout permissionPage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView toPermission;

  private TrafficUsageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView authIcon,
      @NonNull OptimizeIconView loading, @NonNull ConstraintLayout permissionPage,
      @NonNull RecyclerView recyclerView, @NonNull TextView tips, @NonNull TitleBar titleBar,
      @NonNull TextView toPermission) {
    this.rootView = rootView;
    this.authIcon = authIcon;
    this.loading = loading;
    this.permissionPage = permissionPage;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.toPermission = toPermission;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrafficUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrafficUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root is returned on its own. With attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_traffic_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrafficUsageBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first required view that was not found.
    int id;
    missingId: {
      id = R.id.auth_icon;
      ImageView authIcon = rootView.findViewById(id);
      if (authIcon == null) {
        break missingId;
      }

      id = R.id.loading;
      OptimizeIconView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.permission_page;
      ConstraintLayout permissionPage = rootView.findViewById(id);
      if (permissionPage == null) {
        break missingId;
      }

      // recycler_view is also looked up by the ping test binding. findViewById searches only the
      // subtree of the root it is given, so sharing the id between layouts causes no clash.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.to_permission;
      TextView toPermission = rootView.findViewById(id);
      if (toPermission == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast requires the layout's top view to
      // be a ConstraintLayout.
      return new TrafficUsageBinding((ConstraintLayout) rootView, authIcon, loading, permissionPage,
          recyclerView, tips, titleBar, toPermission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
