package com.milavia.app.common;

import com.milavia.app.common.dp.AdCodeConfig;
import com.milavia.app.common.ks.SceneIds;

/**
 * Host-app settings read by the shared ad and feed code. One instance is passed to
 * CommonContext.init.
 */
public interface AppConfig {
    String getAppKey();
    String getAppChannel();
    String getRegionCode();
    boolean isDebugMode();

    boolean isAdEnable();

    boolean isHotVideoEnable();

    AdCodeConfig getAdCodeConfig();

    /**
     * 获取广告循环展示时间间隔（秒），不大于0表示不自动轮播广告
     */
    int getLoopInterval();

    void onEvent(String eid);

    String getAdSlotId();

    String getNativeSid();

    void setFeedType(int type);

    SceneIds getSceneIds();

    boolean isIgnoreRegion();

    void onChannelTabSelected(int position);

    boolean isLoopEnabled();

    String getBaiduAppId();

    /**
     * The sid of the high-priority native ad pool tried before the native cache.
     */
    String getNativeHighPrioritySid();

    /**
     * Seconds between banner reloads; 0 or less keeps the first banner.
     */
    int getBannerRefreshSeconds();
}
