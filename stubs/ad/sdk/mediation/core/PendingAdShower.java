package ad.sdk.mediation.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the mediation SDK: a loader whose ads wait for FunAdActivity to show them.
 */
public interface PendingAdShower {
    boolean showNextPending(Activity activity, ViewGroup parent);
}
