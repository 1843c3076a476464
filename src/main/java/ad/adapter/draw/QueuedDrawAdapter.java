/*
 * Defers draw ads to a separate activity. showDrawAd queues the slot and ad, registers this
 * adapter as a PendingAdShower under a new key, and starts FunAdActivity with that key. Later,
 * showNextPending takes the oldest queued entry and renders it with renderDrawView. pendingAds is
 * shared by showDrawAd, showNextPending and onAdConsumed, and each of them locks it.
 */
package ad.adapter.draw;

import ad.sdk.mediation.core.PendingAdRegistry;
import ad.sdk.mediation.core.PendingAdShower;
import ad.sdk.mediation.core.config.AdPlatform;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.ViewGroup;

import com.milavia.ad.sdk.FunAdActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QueuedDrawAdapter extends DrawAdapter implements PendingAdShower {
    public QueuedDrawAdapter(AdPlatform.Placement config) {
        super(config , false);
    }

    public final List<Pair<String, com.welsatro.ad.sdk.StreamAdView>> pendingAds = new ArrayList<>();

    /**
     * Always false, so the play listeners never mute this adapter's player.
     */
    @Override
    public boolean isAutoPlayEnabled() {
        return false;
    }


    @Override
    public void onAdConsumed(com.welsatro.ad.sdk.StreamAdView ad) {
        synchronized (pendingAds) {
            final Iterator<Pair<String, com.welsatro.ad.sdk.StreamAdView>> it = pendingAds.iterator();
            while (it.hasNext()) {
                Pair<String, com.welsatro.ad.sdk.StreamAdView> p = it.next();
                // Matches by identity and removes every matching entry, so an ad queued twice is
                // dropped from both places.
                if (p.second == ad) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public boolean showDrawAd(Activity activity, ViewGroup parent, String slot, final com.welsatro.ad.sdk.StreamAdView drawAd) {
        onShowStart(false);
        Pair<String, com.welsatro.ad.sdk.StreamAdView> p = Pair.create(slot, drawAd);
        synchronized (pendingAds) {
            pendingAds.add(p);
        }
        PendingAdRegistry registry = PendingAdRegistry.getInstance();
        int stk;
        // Reserve a key that no other pending shower uses and register this adapter under it.
        synchronized (registry.pendingShowers) {
            // Increments the counter until a key is unused. Example: if the counter is at 4 and
            // key 5 is still registered, the key becomes 6. Doing this under the map's lock keeps
            // the check and the put together for any code that locks the same map.
            do {
                stk = registry.keyCounter.addAndGet(1);
            } while (registry.pendingShowers.containsKey(stk));
            registry.pendingShowers.put(stk, this);
        }
        Intent intent = new Intent(activity, FunAdActivity.class);
        intent.putExtra("extra_stk", stk);
        intent.putExtra("extra_time_down_count_to_close", 5);
        activity.startActivity(intent);
        return true;
    }

    @Override
    public boolean showNextPending(Activity activity, ViewGroup parent) {
        Pair<String, com.welsatro.ad.sdk.StreamAdView> p;
        synchronized (pendingAds) {
            if (pendingAds.isEmpty()) {
                return false;
            }
            // Removing index 0 serves entries oldest first.
            p = pendingAds.remove(0);
        }
        // Rendering happens outside the lock, so it does not block queue changes.
        renderDrawView(activity, parent, p.first, p.second);
        return true;
    }

    @Override
    public boolean showAd(Activity activity, ViewGroup parent, String slot, Object ad) {
        showDrawAd(activity, parent, slot, (com.welsatro.ad.sdk.StreamAdView) ad);
        return true;
    }
}
