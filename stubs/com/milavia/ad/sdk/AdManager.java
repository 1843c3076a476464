package com.milavia.ad.sdk;

import ad.sdk.mediation.core.LoaderTable;
import ad.sdk.mediation.core.TypedAdLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mediation ad SDK's manager (an ad service that isn't served). A load for a
 * non-empty sid makes one plain placeholder ad from the request and reports it loaded; an empty
 * sid reports an error. showAd puts a plain view into the container and reports shown, clicked
 * and closed/finished as the user acts; a full-screen placeholder (one requested with a height, or
 * shown without a container through FunAdActivity) also ends on its own after a few seconds.
 * getNativeAd hands the loaded ad out as a native ad for the app to render. A sid that the
 * mediation table (ad.sdk.mediation.core.LoaderTable) gives to a platform is loaded, shown and
 * handed out by that platform's loader plug-in instead.
 */
public class AdManager {
    static final String ADN = "placeholder";
    static final int FULL_SCREEN_SECONDS = 5;

    private static final AdManager INSTANCE = new AdManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, h> loaded = new HashMap<>();
    private final Map<String, e> fullScreenListeners = new HashMap<>();
    private final Map<String, TypedAdLoader<?>> loaders = new HashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(Context context, h request, f listener) {
        final String sid = request.getSid();
        TypedAdLoader<?> loader = loaderFor(sid);
        if (loader != null) {
            loader.loadAd(context, new AdLoadCallback() {
                @Override
                public void onLoaded() {
                    listener.a(sid);
                }

                @Override
                public void onError(int code, String message) {
                    listener.onError(sid);
                }
            });
            return;
        }
        handler.post(() -> {
            if (TextUtils.isEmpty(sid)) {
                listener.onError(sid);
                return;
            }
            loaded.put(sid, request);
            listener.a(sid);
        });
    }

    /**
     * The loader plug-in of the platform the mediation table gives the sid to, made on first use;
     * null for the sids of the placeholder ads.
     */
    private TypedAdLoader<?> loaderFor(String sid) {
        if (sid != null && !loaders.containsKey(sid)) {
            TypedAdLoader<?> loader = LoaderTable.createLoader(sid);
            if (loader != null) {
                loaders.put(sid, loader);
            }
        }
        return sid == null ? null : loaders.get(sid);
    }

    public boolean isAdReady(String sid) {
        if (loaders.containsKey(sid)) {
            return loaders.get(sid).hasLoadedAd();
        }
        return sid != null && loaded.containsKey(sid);
    }

    public void destroyAd(String sid) {
        TypedAdLoader<?> loader = loaders.get(sid);
        for (Object ad; loader != null && (ad = loader.takeLoadedAd()) != null; ) {
            loader.destroyAd(ad);
        }
        loaded.remove(sid);
    }

    /**
     * The native ad made from the loaded request, or null when nothing is loaded for the sid.
     */
    public FunNativeAd getNativeAd(Context context, String sid) {
        if (loaders.containsKey(sid)) {
            Object ad = loaders.get(sid).takeLoadedAd();
            return ad == null ? null : loaders.get(sid).createNativeAd(context, sid, ad);
        }
        h request = loaded.remove(sid);
        return request == null ? null : new PlaceholderNativeAd(context, request);
    }

    public void showAd(Activity activity, ViewGroup container, String sid, e listener) {
        TypedAdLoader<?> loader = loaders.get(sid);
        if (loader != null) {
            Object ad = loader.takeLoadedAd();
            if (ad != null) {
                loader.setShowListener(sid, LoaderTable.platformOf(sid).name, listener);
            }
            if (ad == null || !loader.showAd(activity, container, sid, ad)) {
                listener.c(sid);
            }
            return;
        }
        h request = loaded.remove(sid);
        if (request == null) {
            listener.c(sid);
            return;
        }
        if (container == null) {
            // Full screen (interstitial, reward): FunAdActivity shows it.
            fullScreenListeners.put(sid, listener);
            activity.startActivity(new Intent(activity, FunAdActivity.class).putExtra(FunAdActivity.EXTRA_SID, sid));
            return;
        }
        Runnable end = render(activity, container, sid, listener, true);
        if (request.getHeightDp() > 0) {
            handler.postDelayed(end, FULL_SCREEN_SECONDS * 1000L);
        }
    }

    e takeFullScreenListener(String sid) {
        return fullScreenListeners.remove(sid);
    }

    /**
     * Puts the placeholder view into the container and reports it shown. The returned end removes
     * it and reports closed and finished, once.
     */
    Runnable render(Activity activity, ViewGroup container, String sid, e listener, boolean withSkip) {
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        TextView title = new TextView(activity);
        title.setText("广告 " + sid);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        view.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final boolean[] ended = {false};
        Runnable end = () -> {
            if (ended[0]) {
                return;
            }
            ended[0] = true;
            container.removeView(view);
            listener.d(sid, ADN);
            listener.e(sid);
        };
        if (withSkip) {
            TextView skip = new TextView(activity);
            skip.setText("跳过");
            skip.setTextColor(Color.BLACK);
            skip.setBackgroundColor(Color.WHITE);
            skip.setPadding(24, 12, 24, 12);
            view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            skip.setOnClickListener(v -> end.run());
        }
        view.setOnClickListener(v -> listener.a(sid));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.b(sid, ADN);
        return end;
    }
}
