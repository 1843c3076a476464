/*
 * Per-sid cache of up to two preloaded native ads, kept in a static registry reached through get,
 * with weakly held listeners told when an ad arrives. pollAd takes the oldest ad and refills once
 * one or none remains; preload starts a chain of doLoad calls that adds ads until two are held.
 * getNativeAd and fetchNativeAd first try the KdsNativeAdPool for the given sid and fall back to
 * this cache. loadNativeAd hands an ad straight to a receiver and loads one outside the cache when
 * it is empty.
 */
package com.milavia.app.ad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.ad.sdk.f;
import com.milavia.ad.sdk.g;
import com.milavia.ad.sdk.k;
import com.milavia.app.common.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeAdCache {

    private static final Map<String, NativeAdCache> POOLS = new HashMap<>();
    /**
     * Weak references, so a registered listener can still be garbage collected and is then
     * skipped.
     */
    private final List<WeakReference<NativeAdListener>> listeners = new ArrayList<>();
    private final List<FunNativeAd> ads = new ArrayList<>();
    private String sid;
    private long lastLoadTime;
    private boolean loading = false;

    private NativeAdCache(String sid) {
        this.sid = sid;
    }

    private void fillIfEmpty(Context context) {
        // Refills at one or none rather than only when empty, so taking from two leaves one and
        // loads back up to two.
        if (ads.size() <= 1) {
            preload(context);
        }
    }

    private void clear() {
        ads.clear();
        g.b().destroyAd(sid);
    }

    public static void release(String sid) {
        if (POOLS.containsKey(sid)) {
            POOLS.get(sid).clear();
            POOLS.remove(sid);
        }
    }

    private void doLoad(final Context context) {
        Logger.log("FunAdSdk NativeAdController doLoad ");
        lastLoadTime = System.currentTimeMillis();
        g.b().loadAd(context, AdHelper.buildAdRequest(context, sid), new f() {
            @Override
            public void a(String sid) {
                // The callback argument is ignored in favor of this cache's sid; a null ad leaves
                // loading set until preload's 5-second rule clears it.
                final FunNativeAd newAd = g.b().getNativeAd(context, NativeAdCache.this.sid);
                Logger.log("FunAdSdk NativeAdController onAdLoaded newAd = " + newAd);
                if (newAd != null) {
                    ads.add(newAd);
                    final int size = ads.size();
                    // Each add below two starts another load, so an empty cache fills as load, add
                    // one, load, add two, then clears loading.
                    if (size < 2) {
                        Logger.log("FunAdSdk NativeAdController onAdLoaded not full , pool size = " + size);
                        doLoad(context);
                    } else {
                        Logger.log("FunAdSdk NativeAdController onAdLoaded full , pool size = " + size);
                        loading = false;
                    }
                    // Listeners hear about every added ad, including the first of a two-load
                    // chain.
                    if (size > 0) {
                        notifyListeners(NativeAdCache.this.sid);
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                Logger.log("FunAdSdk NativeAdController onError " + errMsg);
                loading = false;
            }
        });
    }

    public static NativeAdCache get(String sid) {
        NativeAdCache cache = POOLS.get(sid);
        if (cache == null) {
            cache = new NativeAdCache(sid);
            POOLS.put(sid, cache);
        }
        return cache;
    }

    /**
     * One-shot. Each entry is removed by this pass, whether or not its listener was still
     * alive, so callers must register again for the next load.
     */
    private void notifyListeners(String sid) {
        // Copying and clearing before calling out means a listener that registers again from
        // onLoaded waits for the next added ad.
        Iterator<WeakReference<NativeAdListener>> iterator = new ArrayList<>(listeners).iterator();
        listeners.clear();
        while (iterator.hasNext()) {
            WeakReference<NativeAdListener> reference = iterator.next();
            if (reference.get() != null) {
                reference.get().onLoaded(sid);
            }
        }
    }

    public void addListener(NativeAdListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * 取出缓存中最早的一条广告，并按需补充缓存
     */
    @Nullable
    public FunNativeAd pollAd(Context context) {
        // Only show permission is checked here; preload inside fillIfEmpty also needs preload
        // permission, so without it ads can still be taken but none are reloaded.
        if (!AdManager.getInstance().getGate().isShowAllowed()) {
            return null;
        }
        if (TextUtils.isEmpty(sid)) {
            return null;
        }
        FunNativeAd ad = null;
        if (!ads.isEmpty()) {
            ad = ads.remove(0);
        }
        fillIfEmpty(context);
        Logger.log("FunAdSdk NativeAdController getNativeAd , pool size = " + ads.size());
        return ad;
    }

    @Nullable
    public FunNativeAd getNativeAd(Context context, String sid) {
        if (!AdManager.getInstance().getGate().isShowAllowed()) {
            return null;
        }
        FunNativeAd ad = KdsNativeAdPool.obtain(sid).takeAd(context);
        if (ad == null) {
            ad = pollAd(context);
        }
        return ad;
    }

    public void fetchNativeAd(Context context, String sid, NativeAdReceiver receiver) {
        if (!AdManager.getInstance().getGate().isShowAllowed()) {
            return;
        }
        if (receiver == null) {
            return;
        }
        // When the pool for the given sid yields nothing, this cache's own sid is used through
        // loadNativeAd.
        FunNativeAd ad = KdsNativeAdPool.obtain(sid).takeAd(context);
        if (ad != null) {
            receiver.onReceived(ad);
        } else {
            loadNativeAd(context, receiver);
        }
    }

    /**
     * 优先取缓存的广告，没有时再请求加载一条
     */
    public void loadNativeAd(Context context, NativeAdReceiver receiver) {
        if (!AdManager.getInstance().getGate().isShowAllowed()) {
            return;
        }
        if (receiver == null) {
            return;
        }
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        if (!ads.isEmpty()) {
            FunNativeAd ad = ads.remove(0);
            receiver.onReceived(ad);
            fillIfEmpty(context);
        } else {
            // This load bypasses the loading flag and the cache. A returned ad goes straight to
            // the receiver, which is not called if none comes back, and the cache is then
            // refilled.
            g.b().loadAd(context, AdHelper.buildAdRequest(context, sid), new k() {
                @Override
                public void a(String sid) {
                    FunNativeAd newAd = g.b().getNativeAd(context, NativeAdCache.this.sid);
                    if (newAd != null) {
                        receiver.onReceived(newAd);
                    }
                    fillIfEmpty(context);
                }
            });
        }
    }

    public void preload(Context context) {
        if (!AdManager.getInstance().getGate().isShowAllowed() || !AdManager.getInstance().getGate().isPreloadAllowed()) {
            return;
        }
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        // Full at two; a load started at t=0 blocks later calls until t=5000 while the cache stays
        // empty.
        if (ads.size() >= 2) {
            Logger.log("FunAdSdk NativeAdController preload return because full , sid = " + sid);
            return;
        }
        if (ads.isEmpty() && System.currentTimeMillis() - lastLoadTime >= 5000) {
            loading = false;
            Logger.log("FunAdSdk NativeAdController force preload because empty and timeout , sid = " + sid);
        }
        if (loading) {
            Logger.log("FunAdSdk NativeAdController preload return because isLoading , sid = " + sid);
            return;
        }
        loading = true;
        doLoad(context);
    }


}
