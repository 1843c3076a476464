package com.milavia.app.common.net;

import androidx.annotation.NonNull;

import com.milavia.app.common.entity.IpInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * The common module's HTTP client. The base URL is the setting "common.api.base_url" (a system
 * property); runs and tests point it at the stand-in server.
 */
public class ApiClient {

    public interface ApiService {
        @GET("ip/location")
        Call<IpInfo> getIpLocation();
    }

    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = new Retrofit.Builder()
                    .baseUrl(System.getProperty("common.api.base_url", "http://127.0.0.1:18080/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Runs the call in the background; the listener is called on the main thread.
     */
    public static <T> void request(Call<T> call, ResponseListener<T> listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(new IllegalStateException("HTTP " + response.code()), false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
                listener.onError(t, call.isCanceled());
            }
        });
    }
}
