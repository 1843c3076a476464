/*
 * Binds a function entry made of a dot, an icon, a name, a description and a button. Unlike the
 * other bindings here, inflate always adds the layout's content straight into the given parent and
 * then binds against that parent, so the parent becomes the binding's root. bind then looks up the
 * five views in order and throws naming the first id it cannot find.
 */
package com.milavia.app.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wifi.bjyg.fengniao.R;

import java.util.Objects;

public final class FunctionViewBinding implements ViewBinding {
    /**
     * Kept as a plain View because it is whatever view the caller passed to inflate or bind; no
     * cast is applied to it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final View dot;

    @NonNull
    public final TextView funBtn;

    @NonNull
    public final TextView funDesc;

    @NonNull
    public final ImageView funIcon;

    @NonNull
    public final TextView funName;

    private FunctionViewBinding(@NonNull View rootView, @NonNull View dot, @NonNull TextView funBtn,
                                @NonNull TextView funDesc, @NonNull ImageView funIcon, @NonNull TextView funName) {
        this.rootView = rootView;
        this.dot = dot;
        this.funBtn = funBtn;
        this.funDesc = funDesc;
        this.funIcon = funIcon;
        this.funName = funName;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FunctionViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // parent is required because the inflated content is attached to it and bind searches it.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.layout_function_view, parent);
        return bind(parent);
    }

    @NonNull
    public static FunctionViewBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with id set to that view's id.
        int id;
        missingId:
        {
            id = R.id.dot;
            // The dot is fetched as a plain View, so any view type with this id is accepted. The
            // other four lookups cast and throw ClassCastException on a type mismatch.
            View dot = rootView.findViewById(id);
            if (dot == null) {
                break missingId;
            }

            id = R.id.fun_btn;
            TextView funBtn = (TextView) rootView.findViewById(id);
            if (funBtn == null) {
                break missingId;
            }

            id = R.id.fun_des;
            TextView funDesc = (TextView) rootView.findViewById(id);
            if (funDesc == null) {
                break missingId;
            }

            id = R.id.fun_ic;
            ImageView funIcon = (ImageView) rootView.findViewById(id);
            if (funIcon == null) {
                break missingId;
            }

            id = R.id.fun_name;
            TextView funName = (TextView) rootView.findViewById(id);
            if (funName == null) {
                break missingId;
            }

            return new FunctionViewBinding(rootView, dot, funBtn, funDesc, funIcon, funName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
