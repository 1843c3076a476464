/*
 * Rounds the corners of each bitmap Glide loads through it. The radius is computed from the app
 * context when the bitmap is transformed, so WelsatroAdSdk.init must have run first.
 */
package com.welsatro.ad.network.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.welsatro.ad.WelsatroAdSdk;
import com.welsatro.ad.utils.UiUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation for ad logos: the SDK's rounded corners.
 */
public class ImageTransform extends BitmapTransformation {
    private static final byte[] ID = ImageTransform.class.getName().getBytes(StandardCharsets.UTF_8);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, UiUtils.getCornerRadius(WelsatroAdSdk.getAppContext()));
    }

    /**
     * Instances hold no state and act alike, so any two are equal. Glide's caches expect equals,
     * hashCode and the disk key to agree, and all three here depend only on the class.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransform;
    }

    @Override
    public int hashCode() {
        return ImageTransform.class.getName().hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
