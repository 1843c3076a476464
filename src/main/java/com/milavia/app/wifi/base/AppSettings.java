/*
 * Static facade over KvStore that maps each app setting to a fixed key, with a default returned
 * while the key is unset. Most getters read one key, but several combine values. The scene, video
 * bubble and OS ad switches also require isAdAvailable, which developer mode forces to true.
 * isAdAllowed and isPrivacyPolicyDialogEnabled fall back to isPastCutoffDate, and
 * isTabInterProtectExpired and isInNormalPageTime compare stored values with the clock. Setters
 * write straight through, so a new value is seen on the next getter call.
 */
package com.milavia.app.wifi.base;

import android.text.TextUtils;
import android.util.Log;

import com.milavia.app.common.LocationStore;
import com.milavia.app.wifi.AppKeys;
import com.milavia.app.wifi.utils.InstallTimeUtils;
import com.milavia.report.sdk.FunReportSdk;

import java.util.Calendar;
import java.util.UUID;

/**
 * Holds no state of its own; every value lives in the KvStore singleton, so any other reader of
 * the same key sees the same value.
 */
public class AppSettings {

    public static void setPrivacyAgreed(boolean agreed) {
        KvStore.getInstance().putBoolean("k_pri_a", agreed);
    }

    public static boolean isPrivacyAgreed() {
        // Defaults to false, so privacy counts as not agreed until setPrivacyAgreed(true) has been
        // stored.
        return KvStore.getInstance().getBoolean("k_pri_a", false);
    }

    public static void disableGuideMask() {
        KvStore.getInstance().putBoolean("k_show_guide_mask", false);
    }

    public static boolean isGuideMaskEnabled() {
        // Defaults to true; disableGuideMask only ever writes false, and nothing here sets it
        // back.
        return KvStore.getInstance().getBoolean("k_show_guide_mask", true);
    }

    public static void disableGuideOMask() {
        KvStore.getInstance().putBoolean("k_show_guide_o_mask", false);
    }

    public static boolean isGuideOMaskEnabled() {
        // Same one-way pattern as the guide mask, under its own key.
        return KvStore.getInstance().getBoolean("k_show_guide_o_mask", true);
    }

    public static void setAppUsageTotalDuration(long totalDuration) {
        KvStore.getInstance().putLong("k_app_usage_total_duration", totalDuration);
    }

    public static long getAppUsageTotalDuration() {
        // Returns 0 until a total has been stored.
        return KvStore.getInstance().getLongOrDefault("k_app_usage_total_duration", 0L);
    }

    public static void setBaiduCpuAppId(String appId) {
        KvStore.getInstance().putString("baidu_cpu_app_id", appId);
    }

    public static String getBaiduCpuAppId() {
        return KvStore.getInstance().getStringOrDefault("baidu_cpu_app_id", "YOUR_BAIDU_CPU_APP_ID");
    }

    public static void setBaiduCpuAppIdNews(String appId) {
        KvStore.getInstance().putString("baidu_cpu_app_id_news", appId);
    }

    public static String getBaiduCpuAppIdNews() {
        return KvStore.getInstance().getStringOrDefault("baidu_cpu_app_id_news", "YOUR_BAIDU_CPU_APP_ID");
    }

    public static void setSceneChargeAndInstallEnabled(boolean enable) {
        KvStore.getInstance().putBoolean("scene_charge_and_install_enable", enable);
    }

    public static boolean isSceneChargeAndInstallEnabled() {
        // Both the stored switch (default false) and isAdAvailable must hold; while ads are
        // unavailable this is false whatever was stored.
        return KvStore.getInstance().getBoolean("scene_charge_and_install_enable", false)
                && AppSettings.isAdAvailable();
    }

    public static void setSceneChargeShowInterval(int showInterval) {
        KvStore.getInstance().putInt("scene_charge_show_interval", showInterval);
    }

    public static int getSceneWifiShowInterval() {
        // Defaults to 30 when never set.
        return KvStore.getInstance().getInt("scene_wifi_show_interval", 30);
    }

    public static void setSceneWifiShowInterval(int showInterval) {
        KvStore.getInstance().putInt("scene_wifi_show_interval", showInterval);
    }

    public static void setSceneInstallShowInterval(int installShowInterval) {
        KvStore.getInstance().putInt("scene_install_show_interval", installShowInterval);
    }

    public static void setVideoBubbleEnable(boolean enable) {
        KvStore.getInstance().putBoolean("video_bubble_enable", enable);
    }

    public static boolean isVideoBubbleEnabled() {
        // Same shape as the scene switch: stored flag with default false, gated by isAdAvailable.
        return KvStore.getInstance().getBoolean("video_bubble_enable", false)
                && AppSettings.isAdAvailable();
    }

    public static void setVideoBubbleInterval(int videoBubbleInterval) {
        KvStore.getInstance().putInt("video_bubble_interval", videoBubbleInterval);
    }

    public static int getVideoBubbleInterval() {
        return KvStore.getInstance().getInt("video_bubble_interval", 60);
    }

    public static void setLockScreenEnabled(boolean enable) {
        KvStore.getInstance().putBoolean("lock_screen_enabled", enable);
    }

    public static boolean isLockScreenEnabled() {
        // Enabled by default.
        return KvStore.getInstance().getBoolean("lock_screen_enabled", true);
    }

    public static void setLockScreenNewsConfig(String lockScreenNewsConfig) {
        KvStore.getInstance().putString("lock_screen_news_config", lockScreenNewsConfig);
    }

    public static String getLockScreenNewsConfig() {
        // Comma-separated list, default "csj,baidu", returned as raw text with no parsing here.
        return KvStore.getInstance().getStringOrDefault("lock_screen_news_config", "csj,baidu");
    }

    public static void setLockScreenTypeRatio(String lockScreenTypeRatio) {
        // Null or empty input is ignored, so the previous ratio, or the default, stays in place.
        if (TextUtils.isEmpty(lockScreenTypeRatio)) {
            return;
        }
        KvStore.getInstance().putString("lock_screen_type_ratio", lockScreenTypeRatio);
    }

    public static String getLockScreenTypeRatio() {
        // Default "1.0,0.0", kept as text.
        return KvStore.getInstance().getStringOrDefault("lock_screen_type_ratio", "1.0,0.0");
    }

    public static float getTinyVideoNativeRatio() {
        return KvStore.getInstance().getFloat("tiny_video_native_ratio", 1.0f);
    }

    public static void setTinyVideoNativeRatio(double ratio) {
        // The double is narrowed to float for storage, so getTinyVideoNativeRatio may return a
        // slightly different value from the one passed in.
        KvStore.getInstance().putFloat("tiny_video_native_ratio", (float) ratio);
    }

    public static void setOpeningAdRatio(double ratio) {
        KvStore.getInstance().putFloat("opening_ad_ratio", (float) ratio);
    }

    public static float getOpeningAdRatio() {
        // Defaults to 0.2 until a ratio is saved.
        return KvStore.getInstance().getFloat("opening_ad_ratio", 0.2f);
    }

    public static String getNotificationTimePoints() {
        // Default "8,12,20"; stored and returned as raw text.
        return KvStore.getInstance().getStringOrDefault("notification_time_points", "8,12,20");
    }

    public static void setNotificationTimePoints(String notificationTimePoints) {
        KvStore.getInstance().putString("notification_time_points", notificationTimePoints);
    }

    public static String getWeatherTimePoints() {
        // Default "8,12,18"; like the notification points, not parsed here.
        return KvStore.getInstance().getStringOrDefault("weather_time_points", "8,12,18");
    }

    public static void setWeatherTimePoints(String weatherTimePoints) {
        KvStore.getInstance().putString("weather_time_points", weatherTimePoints);
    }

    public static void setTabNewsConfig(String tabNewsConfig) {
        KvStore.getInstance().putString("tab_news_config", tabNewsConfig);
    }

    public static String getFloatLuckyUrl() {
        // Defaults to an empty string rather than null.
        return KvStore.getInstance().getStringOrDefault("float_lucky_url", "");
    }

    public static void setFloatLuckyUrl(String floatLuckyUrl) {
        KvStore.getInstance().putString("float_lucky_url", floatLuckyUrl);
    }

    public static void setTabDrawConfig(String tabDrawConfig) {
        KvStore.getInstance().putString("tab_draw_config", tabDrawConfig);
    }

    public static String getTabDrawConfig() {
        return KvStore.getInstance().getStringOrDefault("tab_draw_config", "csj,ks");
    }

    public static String getTabNewsConfig() {
        return KvStore.getInstance().getStringOrDefault("tab_news_config", "csj,baidu");
    }

    public static void setAdShowCount(int adShowCount) {
        KvStore.getInstance().putInt("k_ad_show_count", adShowCount);
    }

    public static int getAdShowCount() {
        return KvStore.getInstance().getInt("k_ad_show_count", 0);
    }

    public static void setAdBannerInterval(int adBannerInterval) {
        KvStore.getInstance().putInt("ad_banner_interval", adBannerInterval);
    }

    public static int getAdBannerInterval() {
        // Default 30, while the news and video detail intervals default to 0.
        return KvStore.getInstance().getInt("ad_banner_interval", 30);
    }

    public static void setAdNewsInterval(int adNewsInterval) {
        KvStore.getInstance().putInt("ad_news_interval", adNewsInterval);
    }

    public static int getAdNewsInterval() {
        return KvStore.getInstance().getInt("ad_news_interval", 0);
    }

    public static void setAdNewsLoopEnable(boolean adNewsLoopEnable) {
        KvStore.getInstance().putBoolean("ad_news_loop_enable", adNewsLoopEnable);
    }

    public static boolean isAdNewsLoopEnabled() {
        // The news, video detail and scene loop flags all default to false.
        return KvStore.getInstance().getBoolean("ad_news_loop_enable", false);
    }

    public static void setAdVideoDetailInterval(int adVideoDetailInterval) {
        KvStore.getInstance().putInt("ad_video_detail_interval", adVideoDetailInterval);
    }

    public static int getAdVideoDetailInterval() {
        return KvStore.getInstance().getInt("ad_video_detail_interval", 0);
    }

    public static void setAdVideoDetailLoopEnable(boolean adVideoDetailLoopEnable) {
        KvStore.getInstance().putBoolean("ad_video_detail_loop_enable", adVideoDetailLoopEnable);
    }

    public static boolean isAdVideoDetailLoopEnabled() {
        return KvStore.getInstance().getBoolean("ad_video_detail_loop_enable", false);
    }

    public static void setAdSceneLoopEnable(boolean adSceneLoopEnable) {
        KvStore.getInstance().putBoolean("ad_scene_loop_enable", adSceneLoopEnable);
    }

    public static boolean isAdSceneLoopEnabled() {
        return KvStore.getInstance().getBoolean("ad_scene_loop_enable", false);
    }

    public static void setTabInterProtectTime(long protectTime) {
        KvStore.getInstance().putLong("tab_inter_protect_time_second", protectTime);
    }

    public static boolean isTabInterProtectExpired() {
        // Protect time is in seconds, with a default of 60 * 60 = 3600.
        long protectTime = KvStore.getInstance().getLongOrDefault("tab_inter_protect_time_second", 60 * 60);
        long installTime = InstallTimeUtils.getInstallTime();
        // Seconds are converted to milliseconds to match the clock. With the default 3600, the
        // result turns true once 3,600,000 ms have passed since InstallTimeUtils.getInstallTime().
        return System.currentTimeMillis() - installTime >= protectTime * 1000;
    }

    public static void setTvVersionCode(int tvVersionCode) {
        KvStore.getInstance().putInt("k_t_v_c", tvVersionCode);
    }

    public static int getTvVersionCode() {
        // Defaults to 10005; isAdAllowed treats exactly this value specially.
        return KvStore.getInstance().getInt("k_t_v_c", 10005);
    }

    public static void setAgreementAccepted(boolean accepted) {
        KvStore.getInstance().putBoolean("k_a_e", accepted);
    }

    public static boolean isAdAllowed() {
        // While the agreement flag is unset, its default comes from isPastCutoffDate, which is
        // evaluated afresh on every call.
        boolean value = KvStore.getInstance().getBoolean("k_a_e", isPastCutoffDate());
        // The flag decides only when the stored version code equals 10005, the default. Any other
        // stored code, for example 10006, returns true regardless of the flag.
        if (getTvVersionCode() == 10005) {
            return value;
        } else {
            return true;
        }
    }

    public static void setPrivacyPolicyDialogEnabled(boolean enabled) {
        KvStore.getInstance().putBoolean("privacy_policy_dialog_enabled", enabled);
    }

    public static boolean isPrivacyPolicyDialogEnabled() {
        // The default is the inverse of isPastCutoffDate, so while unset the dialog is enabled
        // exactly when that check is false.
        return KvStore.getInstance().getBoolean("privacy_policy_dialog_enabled", !isPastCutoffDate());
    }

    public static void saveFirstLaunchTime() {
        KvStore.getInstance().putLong("key_f_l_app_time", System.currentTimeMillis());
    }

    public static long getFirstLaunchTime() {
        // Returns 0 if saveFirstLaunchTime has never run.
        return KvStore.getInstance().getLong("key_f_l_app_time");
    }

    public static void setAdInterShowPages(boolean adInterShowPages) {
        KvStore.getInstance().putBoolean("k_ad_inter_show_pages", adInterShowPages);
    }

    public static boolean isAdInterShowPages() {
        // Defaults to true.
        return KvStore.getInstance().getBoolean("k_ad_inter_show_pages", true);
    }

    public static boolean isDeveloperMode() {
        return isDeveloper();
    }

    /**
     * Private reader shared by isDeveloperMode and isAdAvailable.
     */
    private static boolean isDeveloper() {
        return KvStore.getInstance().getBoolean("k_isdeveloper", false);
    }

    /**
     * Only ever sets true; nothing here turns developer mode off.
     */
    public static void enableDeveloperMode() {
        KvStore.getInstance().putBoolean("k_isdeveloper", true);
    }

    public static void setKdsAdShowInterval(long interval) {
        KvStore.getInstance().putLong("kds_ad_show_interval_second", interval);
    }

    public static long getKdsAdShowInterval() {
        // Interval in seconds, default 5 * 60 = 300.
        return KvStore.getInstance().getLongOrDefault("kds_ad_show_interval_second", 5 * 60);
    }

    public static void setKdsAdShowMaxCount(int count) {
        KvStore.getInstance().putInt("kds_ad_show_max_count", count);
    }

    public static int getKdsAdShowMaxCount() {
        // Defaults to 0 until a maximum is stored.
        return KvStore.getInstance().getInt("kds_ad_show_max_count", 0);
    }

    public static void setKdsAdShowTime(long time) {
        KvStore.getInstance().putLong("k_kds_adshowtime", time);
    }

    public static long getKdsAdShowTime() {
        return KvStore.getInstance().getLongOrDefault("k_kds_adshowtime", 0L);
    }

    public static String getOrCreateUserId() {
        // The first call finds the key empty, creates a random UUID, strips its four dashes to get
        // 32 hex characters and persists the result; later calls return that stored value. A
        // stored empty string is treated as absent and replaced.
        String userId = KvStore.getInstance().getStringOrDefault("k_u_id", "");
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString().replace("-", "");
            KvStore.getInstance().putString("k_u_id", userId);
        }
        return userId;
    }

    public static boolean isOsAdEnabled() {
        // Stored switch with default false, gated by isAdAvailable like the scene and video bubble
        // switches.
        return KvStore.getInstance().getBoolean("os_ad_enabled", false) && isAdAvailable();
    }

    public static void setOsAdEnabled(boolean enabled) {
        KvStore.getInstance().putBoolean("os_ad_enabled", enabled);
    }

    public static void setAdEndDuration(int videoBubbleEndDuration) {
        KvStore.getInstance().putInt("ad_end_duration", videoBubbleEndDuration);
    }

    public static int getAdEndDuration() {
        // Defaults to 5.
        return KvStore.getInstance().getInt("ad_end_duration", 5);
    }

    public static void setUserName(String userName) {
        KvStore.getInstance().putString("k_s_u_name", userName);
    }

    public static String getUserName() {
        // No default is passed, so an absent key yields whatever MMKV's decodeString returns for
        // it.
        return KvStore.getInstance().getString("k_s_u_name");
    }

    public static void setUserAvatar(String userAvatar) {
        KvStore.getInstance().putString("k_s_u_avatar", userAvatar);
    }

    public static String getUserAvatar() {
        return KvStore.getInstance().getString("k_s_u_avatar");
    }

    public static void setLockIntervalMinute(int intervalMinute) {
        KvStore.getInstance().putInt("lock_interval_minute", intervalMinute);
    }

    public static int getLockIntervalMinute() {
        // Falls back to getDefaultLockInterval, which is 0.
        return KvStore.getInstance().getInt("lock_interval_minute", getDefaultLockInterval());
    }

    public static int getDefaultLockInterval() {
        return 0;
    }

    public static int getShbaShowCount() {
        // Defaults to 0.
        return KvStore.getInstance().getInt("k_shba_showc", 0);
    }

    public static void setShbaShowCount(int adShowCount) {
        KvStore.getInstance().putInt("k_shba_showc", adShowCount);
    }

    public static void setNormalPageTimePoints(String normalPageTimePoints) {
        KvStore.getInstance().putString("normal_page_time_points", normalPageTimePoints);
    }

    public static boolean hasInstallTime() {
        // True when AppKeys.sdkAppIdPrimary is greater than 0; no stored value is read.
        return AppKeys.sdkAppIdPrimary > 0;
    }

    public static boolean hasValidChannel() {
        return isChannelConfigValid();
    }

    public static boolean hasUpgradeTime() {
        // True when AppKeys.sdkAppIdSecondary is greater than 0.
        return AppKeys.sdkAppIdSecondary > 0;
    }

    public static boolean isAnyEnabled() {
        // True if either the primary app id is positive or sdkCredentials has exactly three
        // entries; the secondary id is not consulted.
        boolean hasInstallTime = hasInstallTime();
        boolean hasValidChannelPlatform = hasValidChannel();
        if (hasInstallTime || hasValidChannelPlatform) {
            return true;
        }
        return false;
    }

    public static boolean isFirstStartApp() {
        // True until setNotFirstStartApp stores false, and nothing here resets it.
        return KvStore.getInstance().getBoolean("key_first_start_app", true);
    }

    public static void setNotFirstStartApp() {
        KvStore.getInstance().putBoolean("key_first_start_app", false);
    }

    public static boolean canShowAd() {
        // Same result as isAdAvailable.
        return isAdAvailable();
    }

    public static boolean isAdAvailable() {
        // Developer mode short-circuits, so neither the report SDK state nor the city block is
        // checked.
        if (isDeveloper()) {
            return true;
        }
        // Otherwise both must hold: the report SDK reports enabled, and LocationStore does not
        // mark the city as blocked.
        return FunReportSdk.getInstance().isEnabled() && !LocationStore.isCityBlocked();
    }

    /**
     * True for the listed channels, or once the current time is past 2021-07-18 00:00.
     */
    public static boolean isPastCutoffDate() {
        boolean vivoChannel = TextUtils.equals("promotion", "vivo")
                || TextUtils.equals("baidu", "vivo")
                || TextUtils.equals("ks", "vivo")
                || TextUtils.equals("bes", "vivo")
                || TextUtils.equals("gdt", "vivo");
        // Calendar.getInstance() uses the device's default time zone, so the cutoff is local
        // midnight. Each field below the day is zeroed so that values left over from the current
        // time do not shift it.
        Calendar cutoffDate = Calendar.getInstance();
        cutoffDate.set(Calendar.YEAR, 2021);
        // Calendar months are zero-based, so 6 selects the seventh month.
        cutoffDate.set(Calendar.MONTH, 6);
        cutoffDate.set(Calendar.DAY_OF_MONTH, 18);
        cutoffDate.set(Calendar.HOUR_OF_DAY, 0);
        cutoffDate.set(Calendar.MINUTE, 0);
        cutoffDate.set(Calendar.SECOND, 0);
        cutoffDate.set(Calendar.MILLISECOND, 0);
        long currentTimeMillis = System.currentTimeMillis();
        long cutoffTimeMillis = cutoffDate.getTimeInMillis();
        // The comparison is strictly after, so at the exact cutoff millisecond the time part is
        // false.
        return vivoChannel || currentTimeMillis > cutoffTimeMillis;
    }

    public static boolean isChannelConfigValid() {
        // Valid only with exactly three credential entries; two or four both give false.
        return AppKeys.sdkCredentials.length == 3;
    }

    public static boolean isFirstEnterMainActivity() {
        // True until disableFirstEnterMainActivity stores false.
        return KvStore.getInstance().getBoolean("first_enter_main_activity", true);
    }

    public static void disableFirstEnterMainActivity() {
        KvStore.getInstance().putBoolean("first_enter_main_activity", false);
    }

    public static boolean isInNormalPageTime() {
        // The expected format is "start,end" in hours of the day, for example "9,18".
        String time = KvStore.getInstance().getStringOrDefault("normal_page_time_points", "");
        if (!TextUtils.isEmpty(time)) {
            try {
                String[] timeSplitter = time.split(",");
                int start = Integer.parseInt(timeSplitter[0]);
                int end = Integer.parseInt(timeSplitter[1]);
                // Only windows inside a single day count: "22,6" fails this test and always yields
                // false.
                if (end > start) {
                    Calendar calendarStart = Calendar.getInstance();
                    // Both calendars use today's date with only the hour and minute replaced, so
                    // their seconds and milliseconds keep the current values.
                    calendarStart.set(Calendar.HOUR_OF_DAY, start);
                    calendarStart.set(Calendar.MINUTE, 0);

                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.set(Calendar.HOUR_OF_DAY, end);
                    calendarEnd.set(Calendar.MINUTE, 0);

                    // Inclusive at both ends: with "9,18", 14:30 is inside and 19:00 is not.
                    if (System.currentTimeMillis() >= calendarStart.getTimeInMillis()
                            && System.currentTimeMillis() <= calendarEnd.getTimeInMillis()) {
                        Log.e("config", "is in normal page time");
                        return true;
                    }
                }
            } catch (Exception e) {
                // A value without a comma throws ArrayIndexOutOfBoundsException and a non-number
                // throws NumberFormatException; both are caught, and the method returns false.
                e.printStackTrace();
            }
        }
        // Also reached when the value is unset or empty.
        return false;
    }

}
