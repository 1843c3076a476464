/*
 * Built from one request: sid title, width description, one resource-image URL, browse type, no
 * icon or video; show routes every given view's clicks to the listener, then reports shown.
 */
package com.milavia.ad.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the mediation ad SDK: the plain native ad a load makes from its request. Its image
 * is a solid placeholder drawable; it belongs to no ad network, so its channel ads are all empty.
 */
class PlaceholderNativeAd implements FunNativeAd {
    private final String sid;
    private final String description;
    private final String imageUrl;
    private final ChannelNativeAds channelNativeAds = new ChannelNativeAds();

    PlaceholderNativeAd(Context context, h request) {
        sid = request.getSid();
        description = request.getWidthDp() > 0 ? "占位广告 · " + request.getWidthDp() + "dp" : "占位广告";
        imageUrl = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.drawable.ad_sdk_image;
    }

    @Override
    public String getTitle() {
        return "广告 " + sid;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.singletonList(imageUrl);
    }

    @Override
    public InteractionType getInteractionType() {
        return InteractionType.TYPE_BROWSE;
    }

    @Override
    public View getVideoView() {
        return null;
    }

    @Override
    public ChannelNativeAds getChannelNativeAds() {
        return channelNativeAds;
    }

    @Override
    public void show(Context context, ViewGroup container, List<View> clickViews, List<View> creativeViews, e listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.a(sid));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.a(sid));
        }
        listener.b(sid, AdManager.ADN);
    }
}
