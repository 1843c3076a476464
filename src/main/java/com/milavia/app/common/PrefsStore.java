/*
 * Lazily created singleton over one private SharedPreferences file, giving string and boolean
 * reads and writes to LocationStore.
 */
package com.milavia.app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private static PrefsStore instance;
    private SharedPreferences prefs;

    private PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            // Takes its context from CommonContext, so CommonContext.init must run before the
            // first call, or getAppContext returns null and this line throws.
            Context context = CommonContext.getInstance().getAppContext();
            instance = new PrefsStore(context.getSharedPreferences("mango", Context.MODE_PRIVATE));
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the value before it is saved.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
