/*
 * Plugs Gson into Retrofit with a reply converter that decrypts the "data" field before binding.
 * The response converter reads the whole body. Only when "retcode" is "200" and "data" is a
 * non-empty string does it pass that string to SignedApiClient.decrypt, splice the plain JSON back
 * into the envelope and let Gson's adapter read the result. Other replies are bound as they
 * arrived, so error codes still reach ApiResponse. The request converter serialises a value as
 * UTF-8 JSON with the same Gson instance.
 */
package com.milavia.mango.video.haotu.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.milavia.mango.video.util.Logger;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        Objects.requireNonNull(gson, "gson == null");
        this.gson = gson;
    }

    public static JsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    /**
     * Returns a converter for every type and never null, so Retrofit does not consult factories
     * added after this one for any type.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] annotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new DecryptedResponseConverter<>(gson, adapter);
    }

    static public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
        private static final Charset UTF_8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            // Writes through a UTF-8 writer into an in-memory Okio buffer; closing the JsonWriter
            // below flushes that writer, so the buffer holds the full JSON before its bytes are
            // taken.
            Buffer buffer = new Buffer();
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            jsonWriter.close();
            return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
        }
    }

    static public class DecryptedResponseConverter<T> implements Converter<ResponseBody, T> {

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        public DecryptedResponseConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // The body is read once as a string and parsed twice: first as a JSONObject to inspect
            // it, then by Gson.
            String response = value.string();
            Logger.debug("response ：=====>\n" + response);

            Reader resultReader = null;
            JsonReader jsonReader = null;

            try {
                JSONObject responseJson = new JSONObject(response);
                // A missing retcode reads as an empty string here, so it is treated as not
                // successful and bound unchanged.
                if (!TextUtils.equals(responseJson.optString("retcode"), "200")) {
                    // not success
                    return adapter.read(gson.newJsonReader(new StringReader(response)));
                }

                String encryptedData = responseJson.optString("data");
                // optString also gives an empty string when "data" is missing, so such replies are
                // bound as they are.
                if (TextUtils.isEmpty(encryptedData)) {
                    // no data
                    return adapter.read(gson.newJsonReader(new StringReader(response)));
                }

                String decrypted = SignedApiClient.decrypt(encryptedData);

                Logger.debug("解密后：=====>\n" + decrypted);

                // The first character decides how the plain text is spliced in: "[" becomes a JSON
                // array, "{" an object, and anything else a plain string. For example, decrypted
                // text "[{...}]" turns "data" into an array, which Gson then reads as List<Video>.
                if (decrypted.startsWith("[")) {
                    responseJson.put("data", new JSONArray(decrypted));
                } else if (decrypted.startsWith("{")) {
                    responseJson.put("data", new JSONObject(decrypted));
                } else {
                    responseJson.put("data", decrypted);
                }

                resultReader = new StringReader(responseJson.toString());
                jsonReader = gson.newJsonReader(resultReader);

                return adapter.read(jsonReader);
            } catch (JSONException e) {
                throw new IOException(e);
            } finally {
                if (resultReader != null) {
                    resultReader.close();
                }

                if (jsonReader != null) {
                    jsonReader.close();
                }
            }
        }
    }
}
