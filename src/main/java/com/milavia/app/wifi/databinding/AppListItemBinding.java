/*
 * Binds the four views of one app list row (an icon, a name and two traffic text views) to typed
 * fields. inflate builds the row layout detached, adds it to parent only when asked, and hands the
 * root to bind. bind looks up each child by id and fails fast if one is absent. Callers then read
 * the public fields instead of searching the view tree themselves.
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
import androidx.viewbinding.ViewBinding;

import com.wifi.bjyg.fengniao.R;

public final class AppListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView appIcon;

    @NonNull
    public final TextView appName;

    @NonNull
    public final TextView mobileTraffic;

    @NonNull
    public final TextView wifiTraffic;

    private AppListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
                               @NonNull TextView appName, @NonNull TextView mobileTraffic,
                               @NonNull TextView wifiTraffic) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appName = appName;
        this.mobileTraffic = mobileTraffic;
        this.wifiTraffic = wifiTraffic;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater use parent's layout params
        // without adding the view. Adding happens separately below, so bind always receives the
        // row root rather than the parent. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.layout_item_app_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppListItemBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with id set to that view's id.
        int id;
        // The lookups run in a fixed order and the first null wins. If both app_name and
        // wifi_traffic are missing, only app_name is reported.
        missingId:
        {
            id = R.id.app_icon;
            ImageView appIcon = (ImageView) rootView.findViewById(id);
            if (appIcon == null) {
                break missingId;
            }

            id = R.id.app_name;
            TextView appName = (TextView) rootView.findViewById(id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.mobile_traffic;
            TextView mobileTraffic = (TextView) rootView.findViewById(id);
            if (mobileTraffic == null) {
                break missingId;
            }

            id = R.id.wifi_traffic;
            TextView wifiTraffic = (TextView) rootView.findViewById(id);
            if (wifiTraffic == null) {
                break missingId;
            }

            // The layout root must be a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new AppListItemBinding((ConstraintLayout) rootView, appIcon, appName, mobileTraffic,
                    wifiTraffic);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
