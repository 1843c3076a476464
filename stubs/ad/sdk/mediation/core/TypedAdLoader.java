package ad.sdk.mediation.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.milavia.ad.sdk.AdLoadCallback;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.ad.sdk.NativeAdBinder;
import com.milavia.ad.sdk.e;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.mediation.core.config.AdPlatform;

/**
 * Stand-in for the mediation SDK's loader base (an ad service that isn't served): a platform's
 * plug-in loads ads for one placement and shows them. It reports loads to the AdLoadCallback of
 * loadAd, and shows, clicks and closes to the show listener of the sid being shown. The real
 * SDK's scheduling flags (global, replay) change nothing here.
 */
public abstract class TypedAdLoader<A> {
    public final AdPlatform.Placement placement;
    private final List<Object> loadedAds = new ArrayList<>();
    private AdLoadCallback loadCallback;
    private String showSid;
    private String adn;
    private e showListener;

    public TypedAdLoader(AdPlatform.Placement placement, boolean global, boolean replay) {
        this.placement = placement;
    }

    public abstract void loadAd(Context context, AdLoadCallback callback);

    public abstract boolean showAd(Activity activity, ViewGroup parent, String slot, Object ad);

    public void destroyAd(Object ad) {
    }

    public FunNativeAd createNativeAd(Context context, String slot, Object ad) {
        return null;
    }

    public boolean showNativeAd(Activity activity, String slot, NativeAdBinder binder, Object ad) {
        return false;
    }

    protected void onLoadStart(AdLoadCallback callback) {
        loadCallback = callback;
    }

    protected void onLoadFailed(int code, String message) {
        if (loadCallback != null) {
            loadCallback.onError(code, message);
        }
    }

    protected void addLoadedAd(Object ad) {
        loadedAds.add(ad);
    }

    /** A load reports its success once; its further ads wait in the queue for the next shows. */
    protected void onLoadSucceeded() {
        if (loadCallback != null) {
            loadCallback.onLoaded();
            loadCallback = null;
        }
    }

    /** A show begins; this stand-in has nothing to prepare for it. */
    protected void onShowStart(boolean nativeAd) {
    }

    public void onAdShown(Object ad, String slot, boolean repeat) {
        if (!repeat && showListener != null) {
            showListener.b(slot, adn);
        }
    }

    public void reportAdShow(boolean repeat, Object ad, String slot) {
        onAdShown(ad, slot, repeat);
    }

    public void onAdClicked(boolean repeat) {
        if (!repeat && showListener != null) {
            showListener.a(showSid);
        }
    }

    /** The show listener has no event for it: the close that follows ends the ad. */
    public void onVideoCompleted() {
    }

    public void onAdClosed() {
        if (showListener != null) {
            showListener.d(showSid, adn);
            showListener.e(showSid);
        }
    }

    /** The oldest loaded ad, taken for a show, or null. */
    public Object takeLoadedAd() {
        return loadedAds.isEmpty() ? null : loadedAds.remove(0);
    }

    public boolean hasLoadedAd() {
        return !loadedAds.isEmpty();
    }

    public void setShowListener(String sid, String adn, e listener) {
        this.showSid = sid;
        this.adn = adn;
        this.showListener = listener;
    }
}
