/*
 * Lifecycle-callback singleton that keeps a list of live activities. Each activity is appended
 * when it is created and removed when it is destroyed, so the list stays in creation order. The
 * remaining callbacks do nothing.
 */
package com.milavia.app.wifi.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.app.wifi.utils.LogUtils;

import java.util.LinkedList;

public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Holder is loaded only on the first getInstance call, and JVM class initialization creates
     * exactly one instance without explicit locking.
     */
    private static class Holder {
        public static final ActivityStackManager instance = new ActivityStackManager();
    }

    /**
     * Static, so the list belongs to the class rather than to the singleton object;
     * LinkedList.remove drops the first matching entry.
     */
    private static LinkedList<Activity> activities = new LinkedList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return Holder.instance;
    }

    private void addActivity(Activity activity) {
        activities.add(activity);
    }

    private void removeActivity(Activity activity) {
        // Null is ignored, and an activity that is not in the list leaves it unchanged.
        if (activity != null) {
            activities.remove(activity);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        LogUtils.debug("ActivityStackManager onActivityCreated add " + activity);
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.debug("ActivityStackManager onActivityDestroyed remove " + activity);
        removeActivity(activity);
    }

}
