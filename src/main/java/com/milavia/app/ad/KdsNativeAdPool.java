/*
 * Keeps at most one preloaded native ad per sid in a static registry, handed out by takeAd. obtain
 * creates or returns the pool for a sid, and release calls destroyAd and drops the pool. takeAd
 * removes the held ad and, once the pool is empty, calls preload, which starts doLoad unless the
 * pool is full or a load is running. The loading flag and lastLoadTime keep loads from
 * overlapping.
 */
package com.milavia.app.ad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.ad.sdk.f;
import com.milavia.ad.sdk.g;
import com.milavia.app.common.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KdsNativeAdPool {

    private static final Map<String, KdsNativeAdPool> POOLS = new HashMap<>();
    private final List<FunNativeAd> ads = new ArrayList<>();
    private String sid;
    /**
     * Set when each load starts; preload uses it to clear a loading flag older than 5000 ms.
     */
    private long lastLoadTime;
    private boolean loading = false;

    private KdsNativeAdPool(String sid) {
        this.sid = sid;
    }

    private void fillIfEmpty(Context context) {
        if (ads.size() <= 0) {
            preload(context);
        }
    }

    private void destroy() {
        ads.clear();
        g.b().destroyAd(sid);
    }

    /**
     * After release the sid has no pool, so the next obtain builds an empty one.
     */
    public static void release(String sid) {
        if (POOLS.containsKey(sid)) {
            POOLS.get(sid).destroy();
            POOLS.remove(sid);
        }
    }

    private void doLoad(final Context context) {
        Logger.log("FunAdSdk KdsNativeAdController doLoad ");
        lastLoadTime = System.currentTimeMillis();
        g.b().loadAd(context, AdHelper.buildAdRequest(context, sid), new f() {
            @Override
            public void a(String sid) {
                // The callback argument is ignored; the ad is fetched with the pool's own sid. If
                // none comes back, loading stays true until preload's 5-second rule clears it.
                final FunNativeAd newAd = g.b().getNativeAd(context, KdsNativeAdPool.this.sid);
                Logger.log("FunAdSdk KdsNativeAdController onAdLoaded newAd = " + newAd);
                if (newAd != null) {
                    ads.add(newAd);
                    final int size = ads.size();
                    if (size < 1) {
                        Logger.log("FunAdSdk KdsNativeAdController onAdLoaded not full , pool size = " + size);
                        doLoad(context);
                    } else {
                        Logger.log("FunAdSdk KdsNativeAdController onAdLoaded full , pool size = " + size);
                        loading = false;
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                Logger.log("FunAdSdk KdsNativeAdController onError " + errMsg);
                loading = false;
            }
        });
    }

    public static KdsNativeAdPool obtain(String sid) {
        KdsNativeAdPool pool = POOLS.get(sid);
        if (pool == null) {
            pool = new KdsNativeAdPool(sid);
            POOLS.put(sid, pool);
        }
        return pool;
    }

    @Nullable
    public FunNativeAd takeAd(Context context) {
        if (TextUtils.isEmpty(sid)) {
            return null;
        }
        // Needs both show and preload permission, as preload does.
        if (!AdManager.getInstance().getGate().isShowAllowed()) {
            return null;
        }
        if (!AdManager.getInstance().getGate().isPreloadAllowed()) {
            return null;
        }
        // The held ad is removed before refilling, so the caller owns it, and the pool reloads
        // only once empty.
        FunNativeAd ad = null;
        if (!ads.isEmpty()) {
            ad = ads.remove(0);
        }
        fillIfEmpty(context);
        Logger.log("FunAdSdk KdsNativeAdController getNativeAd , pool size = " + ads.size());
        return ad;
    }

    public void preload(Context context) {
        if (!AdManager.getInstance().getGate().isShowAllowed() || !AdManager.getInstance().getGate().isPreloadAllowed()) {
            return;
        }
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        if (ads.size() >= 1) {
            Logger.log("FunAdSdk KdsNativeAdController preload return because full , sid = " + sid);
            return;
        }
        // A load still marked running is treated as lost once the pool is empty and 5000 ms have
        // passed: for a load started at t=0, a call at t=3000 returns and a call at t=6000 loads
        // again.
        if (ads.isEmpty() && System.currentTimeMillis() - lastLoadTime >= 5000) {
            loading = false;
            Logger.log("FunAdSdk KdsNativeAdController force preload because empty and timeout , sid = " + sid);
        }
        if (loading) {
            Logger.log("FunAdSdk KdsNativeAdController preload return because isLoading , sid = " + sid);
            return;
        }
        // Setting the flag before doLoad makes overlapping preload calls return until the load
        // ends or times out.
        loading = true;
        doLoad(context);
    }


}
