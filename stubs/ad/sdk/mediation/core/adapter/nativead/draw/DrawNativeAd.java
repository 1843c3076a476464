package ad.sdk.mediation.core.adapter.nativead.draw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.milavia.ad.sdk.ChannelNativeAds;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.ad.sdk.e;
import com.welsatro.ad.sdk.StreamAdView;

import java.util.Collections;
import java.util.List;

import ad.adapter.draw.AttachStateWatcher;
import ad.adapter.draw.DrawAdapter;
import ad.adapter.draw.MuteOnPlayListener;
import ad.sdk.mediation.core.LoaderTable;
import ad.sdk.mediation.core.config.AdPlatform;

/**
 * Stand-in for the mediation SDK's native face of a draw (stream video) ad: its texts and
 * interaction type (download for a download plan, else browse) come from the StreamAdView, its
 * video view is the container the ad plays in, and show binds the ad there with the app's click
 * views, reporting to the listener through the adapter.
 */
public class DrawNativeAd implements FunNativeAd {
    private final String slot;
    private final StreamAdView ad;
    private final FrameLayout container;
    private final DrawAdapter adapter;

    public DrawNativeAd(String slot, AdPlatform.Placement placement, StreamAdView ad, FrameLayout container, DrawAdapter adapter) {
        this.slot = slot;
        this.ad = ad;
        this.container = container;
        this.adapter = adapter;
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDescription() {
        return ad.getDesc();
    }

    @Override
    public String getIconUrl() {
        return ad.getImageUrl();
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public InteractionType getInteractionType() {
        return ad.isDownloadApp() ? InteractionType.TYPE_DOWNLOAD : InteractionType.TYPE_BROWSE;
    }

    @Override
    public View getVideoView() {
        return container;
    }

    @Override
    public ChannelNativeAds getChannelNativeAds() {
        return new ChannelNativeAds();
    }

    @Override
    public void show(Context context, ViewGroup parent, List<View> clickViews, List<View> creativeViews, e listener) {
        AdPlatform platform = LoaderTable.platformOf(slot);
        adapter.setShowListener(slot, platform == null ? null : platform.name, listener);
        ad.bindAd(context, container, clickViews, new MuteOnPlayListener(adapter, ad, slot));
        container.addOnAttachStateChangeListener(new AttachStateWatcher(adapter, container, ad));
        if (container.isAttachedToWindow()) {
            ad.reportShow();
        }
    }
}
