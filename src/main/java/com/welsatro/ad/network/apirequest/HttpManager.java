/*
 * Keeps one lazily created, process-wide OkHttpClient with 10-second connect and read timeouts. It
 * also keeps a Handler on the main looper that request callbacks post to.
 */
package com.welsatro.ad.network.apirequest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The SDK's HTTP client and the main-thread handler its results and timeouts are posted on.
 */
public class HttpManager {
    private static HttpManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads arriving first at the same time cannot each build a client.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Handler getHandler() {
        return handler;
    }
}
