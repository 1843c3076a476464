/*
 * Loads reward ad sessions for the parsed source and slot, and shows each one with a
 * RewardAdListener that forwards its callbacks to this adapter.
 */
package ad.adapter.draw;

import ad.sdk.mediation.core.config.AdPlatform;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.milavia.ad.sdk.AdLoadCallback;
import com.welsatro.ad.AdLoader;

public class RewardAdAdapter extends PlacementAdapter {

    public RewardAdAdapter(AdPlatform.Placement config) {
        super(config);
    }


    @Override
    public void destroyAd(Object drawAd) {
        //empty
    }

    @Override
    public void loadAd(Context ctx, final AdLoadCallback listener) {
        onLoadStart(listener);
        // The load needs an Activity. Any other context fails at once with code 0 and "noA", which
        // is reported after onLoadStart in the same way a failure from the SDK is.
        if (! (ctx instanceof Activity)) {
            onLoadFailed(0, "noA");
            return;
        }
        Activity activity = (Activity) ctx;
        AdLoader.loadRewardAd(activity, sourceName, slotId, new com.welsatro.ad.listener.AdRequestCallback() {
            @Override public void onADLoad(com.welsatro.ad.sdk.RewardAdSession ad) {
                // The session is stored before success is reported.
                RewardAdAdapter.this.addLoadedAd(ad);
                RewardAdAdapter.this.onLoadSucceeded();
            }

            @Override public void onError(int code, String message) {
                RewardAdAdapter.this.onLoadFailed(code, message);
            }
        });
    }

    @Override
    public boolean showAd(Activity activity, ViewGroup parent, String slot, Object ad) {
        // The cast throws ClassCastException if ad is not a RewardAdSession.
        com.welsatro.ad.sdk.RewardAdSession rewardAd = (com.welsatro.ad.sdk.RewardAdSession) ad;
        onShowStart(false);
        // The listener is attached before showAd(activity), so it is in place for any callback that
        // showAd triggers.
        rewardAd.setRewardAdListener(new RewardAdListener(this, rewardAd ,slot));
        rewardAd.showAd(activity);
        return true;
    }
}
