/*
 * Handles the show callbacks of one stream ad for its DrawAdapter. It mutes the player at play
 * start when isAutoPlayEnabled is true, and records clicks and shows in the owner's adHolder.
 */
package ad.adapter.draw;

import android.view.View;

public class ExposureListener implements com.welsatro.ad.listener.OnStreamAdShowListener {

    public final DrawAdapter owner;
    public final com.welsatro.ad.sdk.StreamAdView ad;
    public final String slot;

    public ExposureListener(DrawAdapter owner, com.welsatro.ad.sdk.StreamAdView ad, String slot) {
        this.owner = owner;
        this.ad = ad;
        this.slot = slot;
    }

    @Override public void onAdStartPlay() {
        if (owner.isAutoPlayEnabled()) {
            DrawAdapter.muteVideoAd(owner, ad);
        }
    }

    @Override public void onAdPausePlay() {

    }

    @Override public void onAdResumePlay() {

    }

    @Override public void onAdComplete() {

    }

    @Override public void onAdClick(View view) {
        owner.adHolder.recordClick(ad);
    }

    @Override public void onAdShow() {
        // The show is recorded before the lookup, and the looked-up value is then passed to
        // reportAdShow with the ad and slot.
        owner.adHolder.recordShow(ad);
        owner.reportAdShow(owner.adHolder.lookup(ad), ad, slot);
    }

    public void onAdPlayError() {
    }
}
