/*
 * Holds typed references to the tab strip and the pager of the news layout. inflate creates the
 * view tree without attaching it, adds it to the parent when asked, and then calls bind. bind
 * finds the tab layout and then the pager by id, and throws a NullPointerException naming the
 * first one that is absent. The root must be a ConstraintLayout, because it is cast directly.
 */
package com.milavia.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.milavia.app.common.R;
import com.google.android.material.tabs.TabLayout;

public final class NewsFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    private NewsFragmentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container,
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager viewPager
    ) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static NewsFragmentBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // The id is set before each lookup, so a break leaves the id of the missing view. The
        // return inside the block means the throw after it runs only on failure.
        missingId:
        {
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.tab_layout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            return new NewsFragmentBinding(
                    (ConstraintLayout) rootView, container, tabLayout, viewPager
            );
        }
        // The message carries the full resource name of the missing id, not its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static NewsFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The view is inflated unattached and added by hand, so parent may be null only when
        // attachToParent is false.
        View root = inflater.inflate(R.layout.baidu_news_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
