/*
 * Binds the views of the news channel layout to typed fields, so a fragment can reach the loading
 * text, the list, the refresh wrapper and the tip without looking each one up again. inflate
 * builds the view tree unattached, adds it to the parent when asked, and then hands it to bind.
 * bind finds each required child by id and throws a NullPointerException that names the first id
 * it cannot find. The root view is also stored as the container field, so both fields refer to the
 * same ConstraintLayout.
 */
package com.milavia.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.milavia.app.common.R;
import com.milavia.mango.video.view.LightTextView;
import com.milavia.mango.video.view.refresh.SmartRefreshLayout;

public final class NewsChannelFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LightTextView loadingText;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TextView refreshTip;

    private NewsChannelFragmentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LightTextView loadingText,
            @NonNull ConstraintLayout container,
            @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull TextView refreshTip
    ) {
        this.rootView = rootView;
        this.loadingText = loadingText;
        this.container = container;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.refreshTip = refreshTip;
    }

    @NonNull
    public static NewsChannelFragmentBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // Each lookup stores its id before searching, so after a break the id names the missing
        // view. A successful bind returns from inside the block, so the code after the block runs
        // only on failure.
        missingId:
        {
            id = R.id.loading_text;
            LightTextView loadingText = rootView.findViewById(id);
            if (loadingText == null) {
                break missingId;
            }

            // The container is the root itself. If the root is not a ConstraintLayout, this cast
            // throws a ClassCastException rather than the NullPointerException below.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.refresh_tip;
            TextView refreshTip = rootView.findViewById(id);
            if (refreshTip == null) {
                break missingId;
            }

            return new NewsChannelFragmentBinding(
                    (ConstraintLayout) rootView, loadingText, container, recyclerView, refreshLayout,
                    refreshTip
            );
        }
        // getResourceName turns the numeric id into its "package:id/name" form for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static NewsChannelFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attach set to false still lets the inflater build layout params from
        // the layout root's attributes. Attaching is then done by hand, so parent must be non-null
        // whenever attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.baidu_news_channel_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind.
        return rootView;
    }
}
