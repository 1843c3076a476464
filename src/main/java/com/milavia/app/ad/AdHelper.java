/*
 * Static helpers that check permission, build requests and run ad loads and shows through the
 * object returned by g.b(). Each public entry first asks AdManager's gate, then picks a sid, then
 * either shows a ready ad or loads one and shows it on success. The fallback variants switch from
 * highSid to lowSid once, when the load error string equals highSid. showAd wraps the caller's
 * callback in a DelegatingCallback.
 */
package com.milavia.app.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.milavia.ad.sdk.f;
import com.milavia.ad.sdk.g;
import com.milavia.ad.sdk.h;
import com.milavia.ad.sdk.k;
import com.milavia.app.common.utils.Logger;

public class AdHelper {
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 1080 px at density 2.75 gives 392.7 + 0.5, cast to 393.
        return (int) (px / scale + 0.5f);
    }

    public static h buildAdRequest(Context context, String sid) {
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        h.a_2 builder = new h.a_2();
        builder.d(sid);
        // Passes the sid to d and the display width, converted to dp, to c before building.
        builder.c(pxToDp(context, windowWidth));
        return builder.a();
    }

    private static void showAd(Activity activity, final String sid, final AdCallback callback) {
        g.b().showAd(activity, null, sid, new DelegatingCallback(callback) {
            @Override
            public void e(String eventSid) {
                super.e(eventSid);
                // reload the same slot once this event has been passed on
                h.a_2 builder = new h.a_2();
                builder.d(sid);
                g.b().loadAd(activity, builder.a(), new k());
            }
        });
    }

    public static boolean isSdkEnabled() {
        if (AdManager.getInstance().getGate() != null) {
            return AdManager.getInstance().getGate().isShowAllowed();
        }
        return false;
    }

    public static void preload(Context context, String sid) {
        // Preloading needs both show and preload permission.
        if (!AdManager.getInstance().getGate().isShowAllowed() || !AdManager.getInstance().getGate().isPreloadAllowed()) {
            return;
        }
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        // The k listener has no overrides here, so this method does not react to the load's
        // outcome.
        g.b().loadAd(context, buildAdRequest(context, sid), new k());
    }

    public static void loadWithFallback(Context context, final String highSid, String lowSid) {
        if (!AdManager.getInstance().getGate().isShowAllowed()) {
            return;
        }
        // A non-empty highSid is used only when the gate allows showing, otherwise lowSid; with
        // highSid empty and lowSid "b", the load goes to "b".
        final String sid;
        if (TextUtils.isEmpty(highSid)) {
            sid = lowSid;
        } else {
            if (isSdkEnabled()) {
                sid = highSid;
            } else {
                sid = lowSid;
            }
        }
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        g.b().loadAd(context, buildAdRequest(context, sid), new k() {
            @Override
            public void onError(String errMsg) {
                // Only an exact match between the error string and highSid triggers the single
                // lowSid load; a lowSid failure is not retried.
                if (TextUtils.equals(errMsg, highSid)) {
                    Logger.log("FunAdSdk highSid load error, then load lowSid ");
                    g.b().loadAd(context, buildAdRequest(context, lowSid), new k());
                }
            }
        });
    }

    public static void show(final Activity activity, final String sid, final AdCallback callback) {
        if (!AdManager.getInstance().getGate().isShowAllowed()) {
            if (callback != null) {
                // Refusal and an empty sid both send e, which AdCallback routes to onSkipped, so
                // callers get an ending event instead of silence.
                callback.e(sid);
            }
            return;
        }
        if (TextUtils.isEmpty(sid)) {
            if (callback != null) {
                callback.e(sid);
            }
            return;
        }
        // A ready ad is shown at once. Otherwise one is loaded and shown from the success
        // callback, which uses the original sid, not the loaded one.
        boolean isReady = g.b().isAdReady(sid);
        if (isReady) {
            showAd(activity, sid, callback);
        } else {
            h.a_2 builder = new h.a_2();
            builder.d(sid);
            h request = builder.a();
            g.b().loadAd(activity, request, new f() {
                @Override
                public void a(String loadedSid) {
                    // These checks stop a show on an activity that began finishing or was
                    // destroyed while the load was in flight.
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (activity.isDestroyed()) {
                        return;
                    }
                    showAd(activity, sid, callback);
                }

                @Override
                public void onError(String errMsg) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (activity.isDestroyed()) {
                        return;
                    }
                    if (callback != null) {
                        // The error string, not the sid, is passed to c.
                        callback.c(errMsg);
                    }
                }
            });
        }
    }

    public static void showWithFallback(final Activity activity, final String highSid, final String lowSid, final AdCallback callback) {
        if (!AdManager.getInstance().getGate().isShowAllowed()) {
            if (callback != null) {
                // Refusal reports highSid, while the empty case below reports the chosen sid,
                // which may itself be empty or null.
                callback.e(highSid);
            }
            return;
        }
        final String sid;
        if (TextUtils.isEmpty(highSid)) {
            sid = lowSid;
        } else {
            if (isSdkEnabled()) {
                sid = highSid;
            } else {
                sid = lowSid;
            }
        }
        if (TextUtils.isEmpty(sid)) {
            if (callback != null) {
                callback.e(sid);
            }
            return;
        }
        boolean isReady = g.b().isAdReady(sid);
        if (isReady) {
            showAd(activity, sid, callback);
        } else {
            h.a_2 builder = new h.a_2();
            builder.d(sid);
            h request = builder.a();
            g.b().loadAd(activity, request, new f() {
                @Override
                public void a(String loadedSid) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (activity.isDestroyed()) {
                        return;
                    }
                    showAd(activity, sid, callback);
                }

                @Override
                public void onError(String errMsg) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (activity.isDestroyed()) {
                        return;
                    }
                    // Fallback goes through show, which repeats the gate and empty checks and has
                    // no fallback of its own. For highSid "A" failing with error "A", lowSid "B"
                    // is shown if ready, else loaded, and a failure there ends in c.
                    if (TextUtils.equals(errMsg, highSid)) {
                        Logger.log("FunAdSdk highSid load error, then load lowSid ");
                        show(activity, lowSid, callback);
                    } else {
                        if (callback != null) {
                            callback.c(errMsg);
                        }
                    }
                }
            });
        }
    }


}
