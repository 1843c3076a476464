/*
 * Implements AppConfig for CommonContext, the shared news and ad code. Every switch and interval
 * is read from AppSettings on each call, so changes apply without re-creating this object. Ad slot
 * and code ids come from fixed strings, and the app key comes from AppKeys. Events that the shared
 * code reports go to the log.
 */
package com.milavia.app.wifi;

import com.milavia.app.common.AppConfig;
import com.milavia.app.common.dp.AdCodeConfig;
import com.milavia.app.common.ks.SceneIds;
import com.milavia.app.common.utils.Logger;
import com.milavia.app.wifi.base.AppSettings;

/**
 * The app's answers to the shared news and ad code (CommonContext): switches and intervals from
 * AppSettings, ids from this build's plain settings.
 */
public class AppCommonConfig implements AppConfig {

    @Override
    public String getAppKey() {
        // The key is the decimal text of the long in AppKeys.
        return String.valueOf(AppKeys.sdkAppIdPrimary);
    }

    @Override
    public String getAppChannel() {
        return "promotion";
    }

    @Override
    public String getRegionCode() {
        return "CN";
    }

    @Override
    public boolean isDebugMode() {
        // The shared code's debug mode follows the app's developer-mode switch.
        return AppSettings.isDeveloperMode();
    }

    @Override
    public boolean isAdEnable() {
        return AppSettings.isAdAvailable();
    }

    @Override
    public boolean isHotVideoEnable() {
        return true;
    }

    @Override
    public AdCodeConfig getAdCodeConfig() {
        // Each call builds a fresh object, so a caller that changes its fields does not affect
        // later calls.
        AdCodeConfig config = new AdCodeConfig();
        config.drawCodeId = "YOUR_DRAW_CODE_ID";
        config.drawNativeCodeId = "YOUR_DRAW_NATIVE_CODE_ID";
        config.newsListCodeId = "YOUR_NEWS_LIST_CODE_ID";
        config.newsFirstCodeId = "YOUR_NEWS_FIRST_CODE_ID";
        config.newsSecondCodeId = "YOUR_NEWS_SECOND_CODE_ID";
        config.videoFirstCodeId = "YOUR_VIDEO_FIRST_CODE_ID";
        config.videoSecondCodeId = "YOUR_VIDEO_SECOND_CODE_ID";
        config.relatedCodeId = "YOUR_RELATED_CODE_ID";
        config.newsDrawCodeId = "YOUR_NEWS_DRAW_CODE_ID";
        return config;
    }

    @Override
    public int getLoopInterval() {
        // Both this value and the switch in isLoopEnabled come from AppSettings on each call.
        return AppSettings.getAdNewsInterval();
    }

    @Override
    public void onEvent(String eid) {
        // For example, onEvent("x") logs "event x" at info level through Logger.
        Logger.log("event " + eid);
    }

    @Override
    public String getAdSlotId() {
        return "YOUR_NATIVE_AD_SID";
    }

    @Override
    public String getNativeSid() {
        return "YOUR_CACHE_AD_SID";
    }

    @Override
    public void setFeedType(int type) {
        // This app has one feed type; nothing reads it back.
    }

    @Override
    public SceneIds getSceneIds() {
        // This build carries no Kuaishou scene ids, as AppKeys carries no keys.
        return new SceneIds(0L, 0L);
    }

    @Override
    public boolean isIgnoreRegion() {
        // In developer mode the region check is skipped, along with debug mode being on.
        return AppSettings.isDeveloperMode();
    }

    @Override
    public void onChannelTabSelected(int position) {
        // For example, selecting tab 2 logs "event baidu_news_tab_2".
        onEvent("baidu_news_tab_" + position);
    }

    @Override
    public boolean isLoopEnabled() {
        return AppSettings.isAdNewsLoopEnabled();
    }

    @Override
    public String getBaiduAppId() {
        return AppSettings.getBaiduCpuAppIdNews();
    }

    @Override
    public String getNativeHighPrioritySid() {
        // This returns the same sid as getAdSlotId.
        return "YOUR_NATIVE_AD_SID";
    }

    @Override
    public int getBannerRefreshSeconds() {
        // The banner interval setting is handed on as seconds, as this method's name states.
        return AppSettings.getAdBannerInterval();
    }
}
