/*
 * Persists the IP-derived location as JSON in PrefsStore and decides from it whether the location
 * matches the city blacklist resource. It also stores a lock-shown boolean.
 */
package com.milavia.app.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavia.app.common.entity.IpInfo;
import com.milavia.app.common.utils.JsonUtils;

public class LocationStore {

    public static void saveLocation(@NonNull IpInfo ipInfo) {
        PrefsStore.getInstance().putString("common_k_ip_loc", JsonUtils.toJson(ipInfo));
    }

    public static IpInfo getSavedLocation() {
        // A missing entry reads back as the empty default and yields null without parsing.
        String str = PrefsStore.getInstance().getString("common_k_ip_loc", "");
        if (!TextUtils.isEmpty(str)) {
            return JsonUtils.fromJson(str, IpInfo.class);
        }
        return null;
    }

    /**
     * Counts as blocked while no location or province is saved. Matching is by prefix against the
     * city blacklist, using the province when city is empty.
     */
    public static boolean isCityBlocked() {
        IpInfo ipInfo = getSavedLocation();
        if (ipInfo == null || TextUtils.isEmpty(ipInfo.province)) {
            return true;
        }
        Context context = CommonContext.getInstance().getAppContext();
        String[] blockedCities = context.getResources().getStringArray(R.array.city_black_list);
        for (String blocked : blockedCities) {
            // Example: with an empty city and province "Northland", an entry "North" blocks it by
            // prefix. When a city is set, the province is not checked.
            String nameToCheck = TextUtils.isEmpty(ipInfo.city) ? ipInfo.province : ipInfo.city;
            if (nameToCheck != null && nameToCheck.startsWith(blocked)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLockShown() {
        return PrefsStore.getInstance().getBoolean("common_k_lock_shown", false);
    }

    public static void setLockShown(boolean shown) {
        PrefsStore.getInstance().putBoolean("common_k_lock_shown", shown);
    }
}
