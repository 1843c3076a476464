/*
 * Builds signed, encrypted POST requests for the video service and sends them through one lazily
 * created Retrofit client. buildSignedRequest merges caller parameters into a set of common device
 * fields and AES-encrypts that JSON with a key and IV both derived from SECRET_KEY. It signs the
 * ciphertext with HMAC-SHA256 and returns the headers and body that VideoApi methods take.
 * enqueueCall turns Retrofit's callbacks into ResponseCallback success or failure, and
 * JsonConverterFactory uses decrypt to open reply payloads with the same key and IV.
 */
package com.milavia.mango.video.haotu.api;

import android.util.Base64;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.milavia.mango.video.listener.ResultCallback;
import com.milavia.mango.video.data.ResponseCallback;
import com.milavia.mango.video.entity.PlayInfo;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.util.AppUtils;
import com.milavia.mango.video.util.JsonUtils;
import com.milavia.mango.video.util.Logger;
import com.milavia.mango.video.util.ThreadUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.TlsVersion;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SignedApiClient {

    // Settings (system properties); the defaults are the service's own values.
    public static final String BASE_URL = System.getProperty("video.api.base_url", "https://videoapis.yladm.com/");
    /**
     * Sent in the request body and again as a header.
     */
    private static final String ACCESS_KEY = System.getProperty("video.api.access_key", "YOUR_ACCESS_KEY");
    /**
     * Not sent itself; it seeds the AES key, the IV and the HMAC key.
     */
    private static final String SECRET_KEY = System.getProperty("video.api.secret", "YOUR_SECRET_KEY");

    /**
     * Both are built on the first getApi call and reused; retrofit holds the converter, callback
     * executor and HTTP client setup.
     */
    private static VideoApi api;
    private static Retrofit retrofit;

    public static Pair<Map<String, String>, RequestBody> buildSignedRequest(Map<String, Object> params) {
        JSONObject commonParams = buildCommonParams();
        // Caller entries are put after the common ones, so a caller key overrides a common field
        // of the same name; an entry JSONObject rejects is logged and skipped.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    commonParams.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Map<String, Object> body = new HashMap<>();
        body.put("access_key", ACCESS_KEY);
        // trim drops the line break that Base64.DEFAULT appends to its output; breaks placed
        // inside longer output stay.
        String encryptedParams = encrypt(commonParams.toString()).trim();
        body.put("params", encryptedParams);
        // One timestamp is used in the HMAC key, in the body and in the header, so all three carry
        // the same value.
        long ts = System.currentTimeMillis();
        // The HMAC key is the secret followed by the millisecond timestamp, e.g. secret "abc" at
        // 1000 gives key "abc1000"; the signed message is the trimmed ciphertext string.
        body.put("sign", hmacSha256(SECRET_KEY + ts, encryptedParams).trim());
        body.put("timestamp", ts);

        String bodyStr = JsonUtils.toJson(body);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-YL-KEY", ACCESS_KEY);
        headers.put("X-YL-TIMESTAMP", ts + "");
        // The body is sent as ready-made JSON text under the plain application/json type.
        RequestBody rawBody = RequestBody.create(bodyStr, MediaType.parse("application/json"));

        return new Pair<>(headers, rawBody);
    }

    /**
     * Builds the shared Retrofit on first use; each call then only creates a proxy for the given
     * interface, and getApi caches that proxy.
     */
    private static <T> T createService(Class<T> clz) {
        if (retrofit == null) {
            // 配置HTTPS 1.0, 1.1, 1.2支持
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .allEnabledCipherSuites()
                    .build();

            // Both specs are offered: the first for HTTPS with TLS 1.2 down to 1.0 and all cipher
            // suites enabled, the second allowing plain HTTP URLs.
            ConnectionSpec cleartextCs = new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT)
                    .build();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(BASE_URL);
            retrofitBuilder.addConverterFactory(JsonConverterFactory.createDefault());
            // Replies reach the callers on the main thread, whichever runtime hosts the app.
            retrofitBuilder.callbackExecutor(command -> ThreadUtils.runOnMainThread(command));

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Connect and read each wait up to 30 seconds, and OkHttp retries on connection
            // failure.
            clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            clientBuilder.readTimeout(30, TimeUnit.SECONDS);
            clientBuilder.retryOnConnectionFailure(true);
            clientBuilder.connectionSpecs(Arrays.asList(cs, cleartextCs));

            retrofitBuilder.client(clientBuilder.build());

            retrofit = retrofitBuilder.build();
        }

        return retrofit.create(clz);
    }

    public static String decrypt(String data) throws IOException {
        try {
            // Reverses encrypt: Base64-decode, then AES/CBC with the same key and IV. Any failure,
            // such as bad Base64 or wrong padding, surfaces as IOException "decrypt_fail", which
            // the converter passes on.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            SecretKeySpec keyspec = buildKey();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyspec, buildIv());
            byte[] raw = cipher.doFinal(bytes);
            return new String(raw, "UTF-8");
        } catch (Exception e) {
            throw new IOException("decrypt_fail", e);
        }
    }

    /**
     * Keys the MAC with the platform-default bytes of the secret and returns the Base64 result, or
     * an empty string on any failure, in which case the sign field is empty.
     */
    private static String hmacSha256(String secret, String data) {
        try {
            Mac sha256Hmac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
            sha256Hmac.init(secretKey);
            byte[] bytes = sha256Hmac.doFinal(data.getBytes());
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    private static JSONObject buildCommonParams() {
        // Fixed fields sent with every request; only udid is read at call time, most others are
        // empty strings, w is 1280 and h is 720.
        JSONObject params = new JSONObject();
        try {
            params.put("udid", AppUtils.getUdid());
            params.put("sver", "2019-08-01");
            params.put("prid", 9);
            params.put("pkg_name", "com.milavia.mango.video");
            params.put("ip", "");
            params.put("ver", "3.8.0");
            params.put("mac", "");
            params.put("imei", "");
            params.put("imeimd5", "");
            params.put("idfa", "");
            params.put("model", "");
            params.put("brand", "");
            params.put("adid", "");
            params.put("nt", "");
            params.put("telecom", "");
            params.put("w", "1280");
            params.put("h", "720");
            params.put("os_ver", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Signs a request whose only extra parameter is the video id.
     */
    public static void getPlayUrl(String videoId, ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", videoId);

        Pair<Map<String, String>, RequestBody> request = buildSignedRequest(params);
        Call<ApiResponse<List<PlayInfo>>> responseCall = getApi().getPlayInfo(request.first, request.second);
        enqueueCall(responseCall, new ResponseCallback<List<PlayInfo>>() {
            @Override
            public void onSuccess(@Nullable List<PlayInfo> data) {
                if (callback != null) {
                    // Only the first entry's url is used; an empty list, a null payload or any
                    // failure gives "", so callers must treat an empty string as no URL.
                    if (data != null && !data.isEmpty()) {
                        callback.onResult(data.get(0).url);
                    } else {
                        callback.onResult("");
                    }
                }
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean retryable) {
                if (callback != null) {
                    callback.onResult("");
                }
            }
        });
    }

    /**
     * Signs a request whose only extra parameter is the video id.
     */
    public static void getRelatedVideos(String videoId, ResultCallback<List<Video>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", videoId);

        Pair<Map<String, String>, RequestBody> request = buildSignedRequest(params);
        Call<ApiResponse<List<Video>>> responseCall = SignedApiClient.getApi().getRelatedVideos(request.first, request.second);
        SignedApiClient.enqueueCall(responseCall, new ResponseCallback<List<Video>>() {
            @Override
            public void onSuccess(@Nullable List<Video> data) {
                if (callback != null) {
                    // A null payload or any failure gives an empty list rather than null.
                    callback.onResult(data != null ? data : new ArrayList<>());
                }
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean retryable) {
                if (callback != null) {
                    callback.onResult(new ArrayList<>());
                }
            }
        });
    }

    public static <T> void enqueueCall(Call<ApiResponse<T>> apiResponseCall, ResponseCallback<T> callback) {
        apiResponseCall.enqueue(new Callback<ApiResponse<T>>() {
            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                if (callback != null) {
                    // Always false here; see isRetryable.
                    boolean retryable = isRetryable(t);
                    callback.onFailure(t, retryable);
                }
            }

            @Override
            public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
                if (callback == null) {
                    return;
                }

                // Failures are routed through the onFailure above in this order: an HTTP status
                // outside 2xx, a null body, then a retcode other than "200" with the code as the
                // message. Only a "200" envelope reaches onSuccess, and its data may still be
                // null.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("response_fail"));
                } else {
                    ApiResponse<T> data = response.body();
                    if (data == null) {
                        onFailure(call, new IOException("response_body_null"));
                    } else if (data.isSuccess()) {
                        callback.onSuccess(data.data);
                    } else {
                        onFailure(call, new IOException(data.code));
                    }
                }
            }
        });
    }

    /**
     * Returns false for every error, so no failure is reported as retryable.
     */
    public static boolean isRetryable(Throwable e) {
        return false;
    }

    /**
     * Mirrors decrypt. Any failure returns an empty string, which then becomes both the params
     * value and the signed message.
     */
    private static String encrypt(String str) {
        Logger.debug("参数加密前: =====>\n" + str);
        try {
            byte[] raw = str.getBytes("UTF-8");
            SecretKeySpec keyspec = buildKey();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, buildIv());
            byte[] encrypted = cipher.doFinal(raw);
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    // IV: the secret cut or padded with '0' to 16 characters
    private static IvParameterSpec buildIv() {
        // A 20-character secret keeps its first 16 characters; a 10-character one gets six '0's
        // appended.
        StringBuffer sb = new StringBuffer(16);
        sb.append(SECRET_KEY);
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        if (sb.length() < 16) {
            while (sb.length() < 16) {
                sb.append("0");
            }
        }

        byte[] iv = null;
        try {
            iv = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(iv);
    }

    // AES key: the secret cut or padded with spaces to 32 characters
    @Nullable
    private static SecretKeySpec buildKey() {
        // A 20-character secret gets 12 spaces; with ASCII characters the 32 bytes give a 256-bit
        // AES key. Key and IV both come from the same secret, so encrypt and decrypt agree only
        // while the secret is unchanged.
        StringBuilder sb = new StringBuilder(32);
        sb.append(SECRET_KEY);
        if (sb.length() > 32) {
            sb.setLength(32);
        }

        if (sb.length() < 32) {
            while (sb.length() < 32) {
                sb.append(" ");
            }
        }

        try {
            byte[] raw = sb.toString().getBytes("UTF-8");
            return new SecretKeySpec(raw, "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Created on first use and shared by every later request.
     */
    public static VideoApi getApi() {
        if (api == null) {
            api = createService(VideoApi.class);
        }
        return api;
    }
}
