/*
 * Stores strings and page numbers in MMKV's default instance under prefixed keys. It also keeps a
 * registry of every page key, so resetChannelPageIndex can find them all later.
 */
package com.milavia.mango.video.data;

import com.milavia.app.ad.AdHelper;
import com.tencent.mmkv.MMKV;

/** The video module's kept values: cached lists, page indexes, channel ids. */
public class VideoCacheStore {
    private static final String PAGE_PREFIX = "video_page_";

    private static MMKV kv() {
        return MMKV.defaultMMKV();
    }

    public static String getCache(String key) {
        // A key that was never stored reads as an empty string.
        return kv().decodeString("video_cache_" + key, "");
    }

    public static void setCache(String key, String value) {
        kv().encode("video_cache_" + key, value);
    }

    public static boolean isAdEnabled() {
        return AdHelper.isSdkEnabled();
    }

    /** id of the standard API's recommend channel, the source of hot videos */
    public static String getRecommendChannelId() {
        return kv().decodeString("video_rcnel_id", "");
    }

    public static void setRecommendChannelId(String id) {
        kv().encode("video_rcnel_id", id);
    }

    public static void setBeautyChannelId(String id) {
        kv().encode("video_beacon_id", id);
    }

    public static int getCommonVideoPageIndex(String key) {
        // A key that was never stored starts at page 1.
        return kv().decodeInt(PAGE_PREFIX + key, 1);
    }

    public static void setCommonVideoPageIndex(String key, int pageIndex) {
        kv().encode(PAGE_PREFIX + key, pageIndex);
        String keys = kv().decodeString(PAGE_PREFIX, "");
        // The bare PAGE_PREFIX key holds every page key, comma-separated: storing "a", then "b",
        // then "a" again leaves ",a,b". The padding commas keep "a" from matching inside "ab".
        if (!(keys + ",").contains("," + key + ",")) {
            kv().encode(PAGE_PREFIX, keys + "," + key);
        }
    }

    public static void resetChannelPageIndex() {
        for (String key : kv().decodeString(PAGE_PREFIX, "").split(",")) {
            // Splitting ",a,b" gives a leading empty string, which is skipped.
            if (!key.isEmpty()) {
                kv().encode(PAGE_PREFIX + key, 1);
            }
        }
    }
}
