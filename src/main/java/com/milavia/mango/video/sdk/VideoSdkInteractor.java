package com.milavia.mango.video.sdk;

import android.util.SparseArray;

import com.milavia.mango.video.entity.CustomChannel;

/** What the host app tells the video module: ad slots, ratios, channels and where files go. */
public interface VideoSdkInteractor {
    boolean filterChannelByName(String name);

    SparseArray<CustomChannel> getCustomChannels();

    int getMainPageInitPosition();

    void onChannelChanged(String id, String name, int position);

    boolean isMainPageInsertHotVideo();

    String getNativeSid();

    String getNativeHighPrioritySid();

    String getFullscreenVideoSid();

    String getFullscreenVideoHighPrioritySid();

    String getDrawSid();

    String getDrawHighPrioritySid();

    float getTinyVideoPlayingRatio();

    float getVideoStartAdRatio();

    /** seconds between the detail list's ad changes; 0 or less stops them */
    int getVideoDetailAdInterval();

    String getDownloadPath();
}
