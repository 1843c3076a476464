/*
 * Sends a GET for each request on one shared OkHttp client and decodes the body into the request's
 * type with one shared Gson. Every outcome reaches the callback through
 * ThreadUtils.runOnMainThread.
 */
package com.milavia.mango.video.data;

import com.google.gson.Gson;
import com.milavia.mango.video.util.ThreadUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/** Runs standard API requests and answers on the main thread. */
public class ApiExecutor {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    public static <T> void enqueue(ApiRequests.Request<T> request, ResponseCallback<T> callback) {
        client.newCall(new okhttp3.Request.Builder().url(request.url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure before any response arrives, such as a network error or a timeout, is
                // reported as retryable.
                ThreadUtils.runOnMainThread(() -> callback.onFailure(e, true));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status, or a body Gson can't parse, is reported as not retryable;
                    // catching RuntimeException covers Gson's parse errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("http " + response.code());
                    }
                    T data = gson.fromJson(response.body().string(), request.type);
                    ThreadUtils.runOnMainThread(() -> callback.onSuccess(data));
                } catch (IOException | RuntimeException e) {
                    ThreadUtils.runOnMainThread(() -> callback.onFailure(e, false));
                } finally {
                    // Closing in finally releases the connection after both success and failure.
                    response.close();
                }
            }
        });
    }
}
