/*
 * Loads stream ads with AdLoader, using the source name and slot id that PlacementAdapter parses,
 * then stores each loaded view with addLoadedAd and reports how the load ended. A loaded ad is
 * shown in one of two ways: wrapped in a FrameLayout and handed to a NativeAdBinder, or rendered
 * into a parent by renderDrawView, which inflates a layout and fills in the icon, title and
 * description. In both ways the container gets an AttachStateWatcher, and bindAd gets a
 * MuteOnPlayListener, so the view's lifecycle and its playback callbacks lead back to this
 * adapter. muteVideoAd reaches the ad's IjkMediaPlayer by reflection and keeps the two Field
 * objects it finds in playerField and containerField on this adapter.
 */
package ad.adapter.draw;

import ad.sdk.mediation.core.AdListenerHolder;
import ad.sdk.mediation.core.adapter.nativead.draw.DrawNativeAd;
import ad.sdk.mediation.core.config.AdPlatform;
import ad.sdk.mediation.core.util.LogUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavia.ad.sdk.AdLoadCallback;
import com.milavia.ad.sdk.AdSdkSettings;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.ad.sdk.NativeAdBinder;
import com.milavia.ad.sdk.R;
import com.welsatro.ad.AdLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DrawAdapter extends PlacementAdapter {

    /**
     * ExposureListener uses this holder to record shows and clicks, and to look up the value it
     * passes to reportAdShow.
     */
    public final AdListenerHolder<com.welsatro.ad.sdk.StreamAdView, com.welsatro.ad.listener.OnStreamAdShowListener> adHolder = new AdListenerHolder<>(this);


    /**
     * Passes true as the global flag and forwards replay; the subclasses in this package pass
     * replay as false.
     */
    public DrawAdapter(AdPlatform.Placement config , boolean replay) {
        super(config ,true, replay);
    }
    @Override
    public void loadAd(Context context, final AdLoadCallback listener) {
        onLoadStart(listener);
        AdLoader.loadStreamAd(context.getApplicationContext(), sourceName, slotId, new com.welsatro.ad.listener.StreamLoadListener() {
            @Override public void onAdLoadFail(int code, String message) {
                DrawAdapter.this.onLoadFailed(code, message);
            }

            @Override public void onAdLoaded(com.welsatro.ad.sdk.StreamAdView feedAdView) {
                // The ad is stored before success is reported, so it is already available when
                // listeners hear about the load.
                DrawAdapter.this.addLoadedAd(feedAdView);
                DrawAdapter.this.onLoadSucceeded();
            }
        });
    }

    /**
     * Returns true only when AdSdkSettings has video sound disabled; in that case the play
     * listeners mute the player when playback starts.
     */
    public boolean isAutoPlayEnabled() {
        return !AdSdkSettings.getInstance().videoSoundEnabled;
    }

    @Override
    public void destroyAd(Object ad) {
        // The cast throws ClassCastException for anything that is not a StreamAdView. onAdConsumed
        // does nothing here, and QueuedDrawAdapter overrides it to drop queued entries.
        onAdConsumed((com.welsatro.ad.sdk.StreamAdView) ad);
    }

    public void onAdConsumed(com.welsatro.ad.sdk.StreamAdView ad) {
        //empty
    }

    @Override
    public FunNativeAd createNativeAd(Context context, String slot, Object ad) {
        com.welsatro.ad.sdk.StreamAdView realAd = (com.welsatro.ad.sdk.StreamAdView) ad;
        // The container here is a new FrameLayout with no AttachStateWatcher and no bindAd call,
        // unlike the one in showNativeAd.
        return new DrawNativeAd(slot, placement, realAd, new FrameLayout(context), this);
    }

    @Override
    public boolean showNativeAd(Activity activity, final String slot, NativeAdBinder binder, Object ad) {
        final com.welsatro.ad.sdk.StreamAdView realAd = (com.welsatro.ad.sdk.StreamAdView) ad;
        onShowStart(false);
        FrameLayout container = new FrameLayout(activity);
        // The watcher is added before the binder gets the container, so reportShow and
        // stopPlayback follow whatever attach and detach happen to the binder's view.
        container.addOnAttachStateChangeListener(new AttachStateWatcher(this, container, realAd));
        binder.setNativeAd(new DrawNativeAd(slot, placement, realAd, container, this));
        // The binder's click views become the ad's clickable views.
        realAd.bindAd(activity, container, binder.getClickViews(), new MuteOnPlayListener(this, realAd, slot));
        return true;
    }

    /**
     * Renders right away into parent; QueuedDrawAdapter overrides this to defer rendering to
     * another activity.
     */
    public boolean showDrawAd(Activity activity, ViewGroup parent, String slot, final com.welsatro.ad.sdk.StreamAdView drawAd) {
        onShowStart(false);
        renderDrawView(activity, parent, slot, drawAd);
        return true;
    }

    @Override
    public boolean showAd(Activity activity, ViewGroup parent, String slot, Object ad) {
        return showDrawAd(activity, parent, slot, (com.welsatro.ad.sdk.StreamAdView) ad);
    }

    public boolean renderDrawView(Activity activity, ViewGroup parent, String slot, final com.welsatro.ad.sdk.StreamAdView drawAd) {
        // Clears parent so that only this ad's view remains in it.
        parent.removeAllViews();
        // With a null root, the layout_* attributes of the inflated root are ignored until addView
        // gives it the parent's default params.
        View view = LayoutInflater.from(activity).inflate(R.layout.f_sb_draw_layout, null);

        FrameLayout ctaArea = view.findViewById(R.id.ad_content);
        // ad_content gets the watcher, and the same view is the container passed to bindAd.
        ctaArea.addOnAttachStateChangeListener(new AttachStateWatcher(this, ctaArea, drawAd));

        // Collects the clickable views for bindAd: ad_creative is always included, while the icon,
        // title and source are added only when they have content.
        ArrayList<View> ctaList = new ArrayList<>();
        ctaList.add(view.findViewById(R.id.ad_creative));
        ImageView iconView = view.findViewById(R.id.ad_icon);

        {
            String icon = drawAd.getImageUrl();
            if (!TextUtils.isEmpty(icon)) {
                ctaList.add(iconView);
                String iconUrl = drawAd.getImageUrl();
                if (iconUrl != null) {
                    // Glide loads only when the activity is neither finishing nor destroyed.
                    // isDestroyed exists from API 17, so on older versions only isFinishing is
                    // checked.
                    if (activity == null) {
                        LogUtil.warn("GlideHelper: activity is null when load: " + iconUrl);
                    } else if (!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                        Glide.with(activity).load(iconUrl).into(iconView);
                    } else {
                        LogUtil.warn("GlideHelper: activity is destroyed when load: " + iconUrl);
                    }
                }
            }
        }

        {
            String title = drawAd.getTitle();
            // An empty title leaves the view's text untouched and keeps it out of the clickable
            // list.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = view.findViewById(R.id.ad_title);
                ctaList.add(titleView);
                titleView.setText(title);
            }
        }

        {
            // The description from getDesc goes into the ad_source view.
            String source = drawAd.getDesc();
            if (!TextUtils.isEmpty(source)) {
                TextView sourceView = view.findViewById(R.id.ad_source);
                ctaList.add(sourceView);
                sourceView.setText(source);
            }
        }

        // The view is added to parent before bindAd, so the container is already in the hierarchy
        // when the ad binds to it.
        parent.addView(view);

        drawAd.bindAd(activity, ctaArea, ctaList, new MuteOnPlayListener(this, drawAd, slot));
        return true;
    }



    // Finds the ad's video player through reflection, reusing the fields found on an earlier call.
    public static boolean muteVideoAd(DrawAdapter adapter, com.welsatro.ad.sdk.StreamAdView ad) {
        boolean ret = false;
        IjkMediaPlayer ijkMediaPlayer = null;
        try {
            // Fast path: only when both cached fields are set, it reads the container from the ad
            // and then the player from that container.
            if (adapter.playerField != null && adapter.containerField != null) {
                Object parent = adapter.containerField.get(ad);
                ijkMediaPlayer = (IjkMediaPlayer) adapter.playerField.get(parent);
            }
        } catch (IllegalAccessException ignore) {
        }
        // Slow path: for each declared field of StreamAdView that holds a RelativeLayout, it scans
        // that object's own class fields for an IjkMediaPlayer. The first non-null match is cached
        // and ends both loops.
        if (ijkMediaPlayer == null) {
            outer:
            for (Field field : com.welsatro.ad.sdk.StreamAdView.class.getDeclaredFields()) {
                try {
                    // setAccessible lets reflection read private fields, which get would otherwise
                    // reject with IllegalAccessException.
                    field.setAccessible(true);
                    Object parent = field.get(ad);
                    if (parent instanceof RelativeLayout) {
                        for (Field inner : parent.getClass().getDeclaredFields()) {
                            inner.setAccessible(true);
                            if (inner.get(parent) instanceof IjkMediaPlayer) {
                                ijkMediaPlayer = (IjkMediaPlayer) inner.get(parent);
                                if (ijkMediaPlayer != null) {
                                    adapter.containerField = field;
                                    adapter.playerField = inner;
                                    break outer;
                                }
                            }
                        }
                    }
                } catch (IllegalAccessException ignore) {
                }
            }
        }
        if (ijkMediaPlayer != null) {
            // Volume 0 on both the left and the right channel mutes the player. The method returns
            // true only when a player was found.
            ijkMediaPlayer.setVolume(0, 0);
            ret = true;
        }
        return ret;
    }





    /**
     * Field on the container's class that holds the player; it stays null until a scan succeeds
     * and is cached per adapter instance.
     */
    public Field playerField;
    /**
     * Field on StreamAdView that holds the RelativeLayout container of the player.
     */
    public Field containerField;
}
