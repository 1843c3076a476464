/*
 * Supplies the video module, through the VideoSdkInteractor and IReporter interfaces, with the
 * app's ad slot ids, ad ratios from AppSettings, a download folder inside the app's files and two
 * extra channel tabs. It sends the module's channel changes and events to the debug log. The ratio
 * and interval getters read AppSettings on every call, so a changed setting applies the next time
 * the module asks.
 */
package com.milavia.app.wifi.video;

import android.content.Context;
import android.util.SparseArray;

import com.milavia.app.common.dp.NewsOneTabFragment;
import com.milavia.app.common.ks.KsHorizontalFeedFragment;
import com.milavia.app.wifi.base.AppSettings;
import com.milavia.app.wifi.utils.LogUtils;
import com.milavia.mango.video.entity.CustomChannel;
import com.milavia.mango.video.sdk.IReporter;
import com.milavia.mango.video.sdk.VideoSdkInteractor;
import com.wifi.bjyg.fengniao.R;

import java.io.File;
import java.util.Map;

/** The app's answers to the video module: its ad slots and settings, and its event log. */
public class AppVideoInteractor implements VideoSdkInteractor, IReporter {
    private final Context context;

    public AppVideoInteractor(Context context) {
        // Holding only the application context lets the interactor outlive any screen that created
        // it.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean filterChannelByName(String name) {
        return false;
    }

    @Override
    public SparseArray<CustomChannel> getCustomChannels() {
        // Keys past the channel count append, so the two horizontal feeds follow the channel list.
        SparseArray<CustomChannel> channels = new SparseArray<>();
        // SparseArray keeps keys sorted, so the dp channel tab comes before the ks one.
        channels.put(Integer.MAX_VALUE - 1, new CustomChannel(context.getString(R.string.video_channel_dp), NewsOneTabFragment.class));
        channels.put(Integer.MAX_VALUE, new CustomChannel(context.getString(R.string.video_channel_ks), KsHorizontalFeedFragment.class));
        return channels;
    }

    @Override
    public int getMainPageInitPosition() {
        return 0;
    }

    @Override
    public void onChannelChanged(String id, String name, int position) {
        LogUtils.debug("video channel " + position + ": " + id + " " + name);
    }

    @Override
    public boolean isMainPageInsertHotVideo() {
        return true;
    }

    /**
     * Each ad kind has two slot ids, a normal one and a high-priority one.
     */
    @Override
    public String getNativeSid() {
        return "YOUR_VIDEO_NATIVE_AD_SID";
    }

    @Override
    public String getNativeHighPrioritySid() {
        return "YOUR_VIDEO_NATIVE_AD_HIGH_SID";
    }

    @Override
    public String getFullscreenVideoSid() {
        return "YOUR_FULLSCREEN_VIDEO_AD_SID";
    }

    @Override
    public String getFullscreenVideoHighPrioritySid() {
        return "YOUR_FULLSCREEN_VIDEO_AD_HIGH_SID";
    }

    @Override
    public String getDrawSid() {
        return "YOUR_DRAW_AD_SID";
    }

    @Override
    public String getDrawHighPrioritySid() {
        return "YOUR_DRAW_AD_HIGH_SID";
    }

    @Override
    public float getTinyVideoPlayingRatio() {
        return AppSettings.getTinyVideoNativeRatio();
    }

    @Override
    public float getVideoStartAdRatio() {
        return AppSettings.getOpeningAdRatio();
    }

    @Override
    public int getVideoDetailAdInterval() {
        // 0 when looping ads in the video detail is off, else the configured interval.
        return AppSettings.isAdVideoDetailLoopEnabled() ? AppSettings.getAdVideoDetailInterval() : 0;
    }

    @Override
    public String getDownloadPath() {
        File dir = new File(context.getFilesDir(), "video");
        // mkdirs also returns false when the folder already exists; the path is returned whatever
        // it reports.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    @Override
    public void reportEvent(String event) {
        // Events go only to the debug log.
        LogUtils.debug("event " + event);
    }

    @Override
    public void reportEventObject(String event, Map<String, Object> params) {
        LogUtils.debug("event " + event + " " + params);
    }
}
