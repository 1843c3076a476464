package com.milavia.ad.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the mediation ad SDK (an ad service that isn't served): a loaded native ad that the
 * app renders into its own container and hands back through show.
 */
public interface FunNativeAd {

    enum InteractionType {
        TYPE_BROWSE, TYPE_DOWNLOAD, TYPE_DIAL
    }

    String getTitle();

    String getDescription();

    String getIconUrl();

    List<String> getImageUrls();

    InteractionType getInteractionType();

    View getVideoView();

    ChannelNativeAds getChannelNativeAds();

    /**
     * Makes the clickable and creative views report clicks to the listener and reports the ad shown.
     */
    void show(Context context, ViewGroup container, List<View> clickViews, List<View> creativeViews, e listener);
}
