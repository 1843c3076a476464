/*
 * Forwards the show and click callbacks of one stream ad to its DrawAdapter, together with the
 * slot. It mutes the player at play start when isAutoPlayEnabled is true.
 */
package ad.adapter.draw;

import android.view.View;

public class MuteOnPlayListener implements com.welsatro.ad.listener.OnStreamAdShowListener {
    /**
     * Both flags start false and are passed to the owner before being set. The first onAdShow or
     * onAdClick therefore passes false, and every later one passes true.
     */
    public boolean exposed , clicked ;

    public MuteOnPlayListener(DrawAdapter owner, com.welsatro.ad.sdk.StreamAdView ad, String slot) {
        this.owner = owner;
        this.ad = ad;
        this.slot = slot;
    }

    public final DrawAdapter owner;
    public final com.welsatro.ad.sdk.StreamAdView ad;
    public final String slot;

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
        owner.onAdClicked(clicked);
        clicked = true;
    }

    @Override public void onAdShow() {
        owner.onAdShown(ad, slot, exposed);
        exposed = true;
    }

    public void onAdPlayError() {
    }
}
