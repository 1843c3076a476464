/*
 * Loads a URL into an ImageView with Glide and shows the placeholder while loading and on failure.
 * An empty or null URL sets the placeholder directly, with no request.
 */
package com.milavia.mango.video.util;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.milavia.mango.video.R;

import android.graphics.drawable.Drawable;

public class ImageLoader {

    /** width or height 0 loads the image at the view's size */
    public static void load(ImageView view, String url, int width, int height) {
        loadImage(view, url, R.drawable.video_bg_placeholder, width, height);
    }

    public static void loadImage(ImageView view, String url, @DrawableRes int placeholder, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(view).load(url).placeholder(placeholder).error(placeholder);
        // Both sizes must be positive to override; for example, 200 by 0 still loads at the view's
        // size.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(view);
    }
}
