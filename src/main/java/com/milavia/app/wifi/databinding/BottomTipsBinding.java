/*
 * Binds the single tips text view of a bottom list item. inflate creates the layout detached, adds
 * it to parent only when attachToParent is true, and passes the new root to bind. bind throws,
 * naming the view's resource, if the tips view is absent.
 */
package com.milavia.app.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wifi.bjyg.fengniao.R;

public final class BottomTipsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView bottomTips;

    private BottomTipsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bottomTips) {
        this.rootView = rootView;
        this.bottomTips = bottomTips;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // With attach set to false, root stays the item itself, so bind searches the right view.
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_item_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomTipsBinding bind(@NonNull View rootView) {
        int id = R.id.bottom_tips;
        TextView bottomTips = (TextView) rootView.findViewById(id);
        if (bottomTips == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new BottomTipsBinding((ConstraintLayout) rootView, bottomTips);
    }
}
