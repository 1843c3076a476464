package ad.adapter.draw;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Calls reportShow when the view attaches and stopPlayback when it detaches; any throwable from
 * the ad is swallowed so view callbacks never fail.
 */
public class AttachStateWatcher implements View.OnAttachStateChangeListener {


    public AttachStateWatcher(DrawAdapter owner, FrameLayout layout, com.welsatro.ad.sdk.StreamAdView ad) {
        this.layout = layout;
        this.ad = ad;
    }

    public final FrameLayout layout;
    public final com.welsatro.ad.sdk.StreamAdView ad;

    @Override public void onViewAttachedToWindow(View v) {
        // Posted to the view's queue, so reportShow runs after the attach callback returns.
        layout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ad.reportShow();
                } catch (Throwable ignore) {
                }
            }
        });
    }

    @Override public void onViewDetachedFromWindow(View v) {
        try {
            ad.stopPlayback();
        } catch (Throwable ignore) {
        }
    }
}
