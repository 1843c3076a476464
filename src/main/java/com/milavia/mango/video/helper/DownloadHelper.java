/*
 * Downloads a url into a file on a new thread and reports success through a callback posted to the
 * main thread. Failure deletes the file and reports false.
 */
package com.milavia.mango.video.helper;

import com.milavia.mango.video.listener.ResultCallback;
import com.milavia.mango.video.util.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Saves a video to a file in the background; the callback hears on the main thread whether it worked. */
public class DownloadHelper {
    /**
     * One client shared by all downloads, so they share its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void download(String url, String path, ResultCallback<Boolean> callback) {
        new Thread(() -> {
            boolean ok = false;
            File file = new File(path);
            // The response is closed by try-with-resources whether or not the copy works.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx reply writes nothing and leaves the result false.
                if (response.isSuccessful()) {
                    file.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the body, which ends the loop; each pass
                        // writes only the n bytes just read.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    ok = true;
                }
            } catch (IOException | IllegalArgumentException e) {
                file.delete();
            }
            // Copied into a final local because the lambda below cannot capture the changing ok.
            boolean result = ok;
            ThreadUtils.runOnMainThread(() -> callback.onResult(result));
        }, "video-download").start();
    }
}
