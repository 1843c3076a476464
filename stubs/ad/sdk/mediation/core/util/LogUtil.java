package ad.sdk.mediation.core.util;

import android.util.Log;

/**
 * Stand-in for the mediation SDK's log (tag "FunAdSdk").
 */
public final class LogUtil {
    public static void warn(String msg) {
        Log.w("FunAdSdk", msg);
    }
}
