package com.welsatro.ad.network.apirequest;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Parses a response body into T (the type argument of the subclass) and hands the result, or the
 * network, HTTP or parse failure, to onSuccess/onError on the main thread.
 */
public abstract class ParseResultHandler<T> implements Callback {
    private final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public abstract void onError(String errorMsg);

    public abstract void onSuccess(T t);

    @Override
    public void onFailure(Call call, IOException e) {
        post(() -> onError(String.valueOf(e.getMessage())));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                post(() -> onError("HTTP " + response.code()));
                return;
            }
            T t = new Gson().fromJson(response.body().string(), type);
            post(() -> onSuccess(t));
        } catch (Exception e) {
            post(() -> onError(String.valueOf(e.getMessage())));
        } finally {
            response.close();
        }
    }

    private void post(Runnable runnable) {
        HttpManager.getInstance().getHandler().post(runnable);
    }
}
