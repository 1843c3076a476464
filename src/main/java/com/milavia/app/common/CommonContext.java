/*
 * Process-wide holder for the application context and AppConfig, created eagerly and filled by
 * init, which must run before anything reads them. init also starts an IP-location request whose
 * result is saved through LocationStore. The ready flag is only stored here and set by callers.
 */
package com.milavia.app.common;

import android.content.Context;

import androidx.annotation.Nullable;

import com.milavia.app.wifi.callback.Callback;
import com.milavia.app.common.entity.IpInfo;
import com.milavia.app.common.net.ApiClient;
import com.milavia.app.common.net.ResponseListener;

public class CommonContext {

    private static CommonContext instance = new CommonContext();

    private Context appContext;
    private AppConfig config;

    private boolean ready;

    private CommonContext() {
    }

    public static CommonContext getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public AppConfig getConfig() {
        return config;
    }

    public void init(Context context, AppConfig config) {
        // Keeps the application context, not the passed one, so the static singleton does not hold
        // an Activity alive.
        appContext = context.getApplicationContext();
        this.config = config;

        loadLocation(null);
    }

    public void loadLocation(@Nullable Callback<Boolean> callback) {
        ApiClient.request(ApiClient.getApiService().getIpLocation(), new ResponseListener<IpInfo>() {
            @Override
            public void onSuccess(@Nullable IpInfo data) {
                // The callback is called only on success with a body and only with true; a null
                // body or an error leaves it uncalled.
                if (data != null) {
                    LocationStore.saveLocation(data);
                    if (callback != null) {
                        callback.call(true);
                    }
                }
            }

            @Override
            public void onError(@Nullable Throwable th, boolean cancelled) {

            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
