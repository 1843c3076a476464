/*
 * Forwards a reward session's callbacks to its RewardAdAdapter. The exposed and clicked flags are
 * passed before being set, so only the first show and the first click carry false. A skip does
 * nothing.
 */
package ad.adapter.draw;

public class RewardAdListener implements com.welsatro.ad.listener.RewardAdShowListener {
    public boolean exposed , clicked;
    public RewardAdListener(RewardAdAdapter owner, com.welsatro.ad.sdk.RewardAdSession ad, String slot) {
        this.owner = owner;
        this.ad = ad;
        this.slot = slot;
    }

    public final RewardAdAdapter owner;
    public final com.welsatro.ad.sdk.RewardAdSession ad;
    public final String slot;

    @Override public void onADShow() {
        owner.onAdShown(ad, slot, exposed);
        exposed = true;
    }

    @Override public void onADClick() {
        owner.onAdClicked(clicked);
        clicked = true;
    }

    @Override public void onVideoComplete() {
        owner.onVideoCompleted();
    }

    @Override public void onADClose() {
        owner.onAdClosed();
    }

    @Override
    public void onAdSkip() {

    }
}
