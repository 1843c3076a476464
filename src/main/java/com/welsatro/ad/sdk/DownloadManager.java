/*
 * Downloads APKs into an app-private cache folder with OkHttp, one job per caller-supplied id, and
 * can pause and resume them with HTTP Range requests. download() or restart() enqueue a Call whose
 * DownloadCallback writes to "<id>_<name>.tmp" on an OkHttp thread. The callback renames the file
 * when done and starts the installer. All status changes reach listeners through a main-thread
 * Handler, so listener callbacks run on the main thread. The entities, calls and listeners maps
 * share the same id keys. The status codes are 154 started, 152 downloading, 150 paused, 153
 * complete and 140 failed.
 */
package com.welsatro.ad.sdk;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.welsatro.ad.WelsatroAdSdk;
import com.welsatro.ad.listener.DownloadListener;
import com.welsatro.ad.network.utils.DebugLog;
import com.welsatro.ad.sdk.entity.DownloadEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载管理器
 * <p>
 * 支持多任务下载
 * 关于下载暂停的处理
 */
public class DownloadManager {

    private String logTag = "welsatro_ad";

    /**
     * Base folder for both the .tmp file and the finished APK; download() looks here for an
     * already finished file before starting a request.
     */
    protected final String cachePath;

    private static volatile DownloadManager instance;

    /**
     * Holds the newest entity per id. A new download() for a finished id replaces it, which
     * notifyListener relies on when deciding whether to drop a listener.
     */
    private Map<String, DownloadEntity> entities;
    private Map<String, Call> calls;
    private Map<String, DownloadListener> listeners;

    private OkHttpClient.Builder clientBuilder;
    private OkHttpClient client;

    /**
     * Bound to the main looper so that every notifyListener call from the network callbacks runs
     * on the UI thread.
     */
    private Handler mainHandler;

    private DownloadManager() {
        Context context = WelsatroAdSdk.getAppContext();
        File cacheDir;
        // Picks the folder in order: the external "Apk" files folder when storage is mounted, then
        // a hand-built Android/data/<package>/cache/Apk path, then an "Apk" folder under internal
        // files.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (TextUtils.isEmpty("Apk")) {
                cacheDir = context.getExternalCacheDir();
            } else {
                cacheDir = context.getExternalFilesDir("Apk");
            }
            if (cacheDir == null) {
                cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + "Apk");
            }
            if (!cacheDir.exists()) {
                boolean mkdirs = cacheDir.mkdirs();
                if (!mkdirs) {
                    Log.e("getExternalDirectory", "getExternalDirectory fail ," + "the reason is make directory fail !");
                }
            }
        } else {
            Log.e("getExternalDirectory", "getExternalDirectory fail ," + "the reason is sdCard nonexistence or sdCard mount fail !");
            cacheDir = null;
        }
        if (cacheDir == null) {
            if (TextUtils.isEmpty("Apk")) {
                cacheDir = context.getCacheDir();
            } else {
                cacheDir = new File(context.getFilesDir(), "Apk");
            }
            if (!cacheDir.exists()) {
                boolean mkdirs = cacheDir.mkdirs();
                if (!mkdirs) {
                    Log.e("getInternalDirectory", "getInternalDirectory fail ," + "the reason is make directory fail !");
                }
            }
        }
        if (cacheDir == null) {
            Log.e("getCacheDirectory", "getCacheDirectory fail ," + "the reason is mobile phone unknown exception !");
        } else {
            if (!cacheDir.exists()) {
                boolean mkdirs = cacheDir.mkdirs();
                if (!mkdirs) {
                    Log.e("getCacheDirectory", "getCacheDirectory fail ," + "the reason is make directory fail !");
                }
            }
        }
        // A failed mkdirs is only logged, so cachePath can name a folder that does not exist yet;
        // onResponse tries mkdir again before writing.
        cachePath = cacheDir.getAbsolutePath();

        entities = new HashMap<>();
        calls = new HashMap<>();
        listeners = new HashMap<>();

        mainHandler = new Handler(WelsatroAdSdk.getAppContext().getMainLooper());

        // The 25 s read timeout applies to each read of the body stream, not to the whole
        // download.
        clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(25000, TimeUnit.MILLISECONDS);

        client = clientBuilder.build();
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    protected static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every caller runs this on the main thread, because the network-thread callers post it
     * through mainHandler.
     */
    private void notifyListener(String entityId, DownloadEntity entity) {
        if (listeners.containsKey(entityId)) {
            DownloadListener listener = listeners.get(entityId);
            // 完成或失败的下载放开它的监听(同一 id 已开始的新下载除外)
            if ((entity.status == 153 || entity.status == 140) && entities.get(entityId) == entity) {
                listeners.remove(entityId);
            }
            // The listener is read before it is removed, so the final 153 or 140 status still
            // reaches it.
            listener.onDownloadStatus(entity);
        }
    }

    /**
     * 重新下载
     */
    protected final void restart(String id) {
        // Resumes an entity that is already known, reusing its url, currentLength and totalLength;
        // unknown ids are ignored.
        DebugLog.logDebug(logTag, "reStart : id = " + id);
        DownloadEntity entity = entities.get(id);
        if (entity != null) {
            // The downloading flag is true from the time a request is sent until the body starts
            // streaming, and it blocks a second overlapping request.
            if (entity.downloading) {
                DebugLog.logWarn(logTag, "正在启动下载中，不可重复启动 : id = " + id);
                return;
            }
            Call call = calls.get(id);
            if (call != null && call.isExecuted()) {
                DebugLog.logWarn(logTag, "reStart call.isExecuted()");
                call.cancel();
            }
            entity.downloading = true;
            DebugLog.logInfo(logTag, "entity.getCurrentLength() = " + entity.currentLength);
            // The Range header asks only for the missing tail: with currentLength 4000 it sends
            // "bytes=4000-". Accept-Encoding identity keeps the byte counts equal to the file
            // bytes.
            Request request = new Request.Builder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", System.getProperty("http.agent"))
                    .addHeader("Accept-Language", "zh-CN")
                    .addHeader("Charset", "UTF-8")
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Accept-Encoding", "identity")
                    .addHeader("Range", "bytes=" + entity.currentLength + "-")
                    .url(entity.url)
                    .build();
            Call newCall = client.newCall(request);
            calls.put(id, newCall);
            // This callback keeps the existing entity, whose nonzero totalLength marks the
            // response as a resume.
            newCall.enqueue(new DownloadCallback(entity));
        }
    }

    /**
     * Silently ignores the call if url, id or listener is empty, logging an error only.
     */
    protected final void download(String url, String id, DownloadListener listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(id) || listener == null) {
            DebugLog.logError("welsatro_ad", "部分下载参数为空，请校验");
            return;
        }

        final String fileName = ApkUtils.getFileName(url);
        // The finished file is named "<id>_<last URL segment>", the same name onResponse renames
        // to, so a finished download is found here again.
        File cacheFile = new File(new File(cachePath), id + "_" + fileName);
        // Any file at that path counts as done: the installer opens right away and no request or
        // status events follow.
        if (cacheFile.exists()) {
            ApkUtils.installApk(WelsatroAdSdk.getAppContext(), cacheFile);
            if (listener != null) {
                listener.onAlreadyDownloaded(id);
            }
            return;
        }

        // Replaces any earlier listener for this id; only the newest caller gets later status
        // events.
        listeners.put(id, listener);
        // 同一 id 的下载仍在进行(等待应答、开始、下载中)时不再发起请求, 新的监听继续收到它的状态
        DownloadEntity running = entities.get(id);
        // Status 0 is taken as the not-yet-answered state of a fresh entity. Paused (150), failed
        // (140) and complete entities fall through and start over from byte 0 with a new entity.
        if (running != null && (running.downloading || running.status == 0 || running.status == 154 || running.status == 152)) {
            return;
        }

        Request request = new Request.Builder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", System.getProperty("http.agent"))
                .addHeader("Accept-Language", "zh-CN")
                .addHeader("Charset", "UTF-8")
                .addHeader("Connection", "keep-alive")
                .addHeader("Accept-Encoding", "identity")
                .url(url)
                .build();
        Call call = client.newCall(request);
        calls.put(id, call);
        // This constructor creates a fresh entity and puts it in entities right away, before any
        // response, so the running check above sees it at once.
        call.enqueue(new DownloadCallback(url, fileName, id, "", ""));
    }

    /**
     * Pausing only cancels the Call. The partial .tmp file and currentLength are kept, so
     * restart() can continue from them.
     */
    protected final void pause(String id) {
        DownloadEntity entity = entities.get(id);
        if (entity == null) {
            return;
        }
        DebugLog.logWarn(logTag, entity.toString());
        // Before the body starts streaming there is no progress to keep, so pausing is refused.
        if (entity.downloading) {
            DebugLog.logDebug(logTag, "正在启动下载中，不可暂停 : " + "id = " + id);
            return;
        }
        int status = entity.status;
        // 152: 下载中, 150: 暂停
        if (status == 152
                || status == 150) {
            DebugLog.logDebug(logTag, "updateStatus : id = " + id + " , updateStatus:150");
            Call call = calls.get(id);
            if (call != null) {
                DebugLog.logWarn(logTag, "call.cancelDownlaodNotify()");
                // Cancelling makes the read loop in onResponse throw; its catch sees isCanceled()
                // and stays quiet, so the listener gets only this 150.
                call.cancel();
                if (entity != null) {
                    entity.status = 150;
                    notifyListener(id, entity);
                }
            } else {
                DebugLog.logWarn(logTag, "call = null");
            }
        }
    }

    /**
     * One instance per HTTP request. It owns the entity for that id and turns the response body
     * into the .tmp file and status events.
     */
    final class DownloadCallback implements Callback {

        private DownloadEntity entity;
        private String entityId;

        private String fileName;

        /**
         * Last whole percent computed, so a status is posted only when the percent changes: at
         * most 101 posts per run.
         */
        private int progress = 0;
        /**
         * Moves in steps of at least 10 and is used only for a debug log.
         */
        private int lastNotifiedProgress = 0;

        /**
         * Resume constructor: the entity keeps its totalLength and currentLength from the earlier
         * run.
         */
        public DownloadCallback(DownloadEntity entity) {
            this.entity = entity;
            entityId = entity.id;
            fileName = entity.fileName;
        }

        /**
         * Fresh-download constructor; the new entity starts with totalLength 0, which onResponse
         * reads as a first download.
         */
        public DownloadCallback(String url, String fileName, String id, String url2, String extra) {
            this.fileName = fileName;
            entityId = id;
            entity = new DownloadEntity();
            entity.id = id;
            entity.fileName = fileName;
            entity.url = url;
            entity.cancelled = false;
            entity.extra = extra;
            entities.put(id, entity);
        }

        /**
         * Runs on an OkHttp thread. It is also called from onResponse for HTTP errors and for
         * exceptions during writing.
         */
        @Override
        public final void onFailure(Call call, final IOException e) {
            // 140: 下载失败
            entity.status = 140;
            entity.downloading = false;
            // Clearing downloading first lets download() or restart() start again for this id once
            // the 140 reaches listeners.
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    notifyListener(entityId, entity);
                }
            });
            DebugLog.logError(logTag, "download fail : exception:" + e.toString());
        }

        /**
         * Runs on an OkHttp worker thread and blocks it for the whole body; every state change
         * meant for listeners is posted to mainHandler.
         */
        @Override
        public final void onResponse(Call call, Response response) {
            // An HTTP error (404, a refused range...) fails the download; its page is not an APK.
            if (!response.isSuccessful()) {
                response.close();
                onFailure(call, new IOException("HTTP " + response.code()));
                return;
            }
            InputStream is = null;
            byte[] buf = new byte[2048];
            int len;
            FileOutputStream fos = null;
            File dir = new File(cachePath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            try {
                long sum = 0; //累计下载的长度
                is = response.body().byteStream();
                // contentLength() is -1 when the server gives no length. On a first run that -1 is
                // stored as totalLength, and percent then stays 0.
                long totalAddLength = response.body().contentLength();  //总共增加的下载长度,断点续传获取到的是剩余内容长度
                DebugLog.logDebug(logTag, "totalLength：" + totalAddLength);
                // Only the first response sets totalLength; a resume response gives just the
                // remaining bytes. For a 10000-byte file resumed at 4000, this value is 6000 while
                // totalLength stays 10000.
                if (entity.totalLength == 0) {
                    entity.totalLength = totalAddLength;
                    entity.resumable = false;
                } else {
                    entity.resumable = true;
                }
                final File originFile = new File(dir, entity.id + "_" + fileName);
                long existingLength = 0;  //apk已经存在的长度
                long totalLength = 0;  //文件总长度
                if (originFile.exists()) {
                    existingLength = originFile.length();
                    totalLength = entity.totalLength;
                    // A finished file of the expected size ends the run without writing. The
                    // listener gets the entity with downloaded set and its status unchanged.
                    if (totalLength == existingLength) {
                        entity.downloaded = true;
                        mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                notifyListener(entityId, entity);
                            }
                        });
                        return;
                    } else {
                        originFile.delete();
                    }
                }

                // Bytes always go to the .tmp file first, so a partial download never sits under
                // the name download() treats as finished.
                File file = new File(dir, entity.id + "_" + fileName + ".tmp");
                //支持断点续传
                if (file.exists()) {
                    //开始下载,删除临时缓存文件
                    if (entity.currentLength == 0) {
                        file.delete();
                        DebugLog.logWarn(logTag, "删除缓存文件");
                    }
                    //服务器不支持断点续传时,返回的是完整长度
                    if (totalAddLength == entity.totalLength && entity.currentLength > 0) {
                        file.delete();
                        entity.currentLength = 0;
                        DebugLog.logWarn(logTag, "不支持断点续传，删除缓存文件");
                    }
                }

                DebugLog.logDebug(logTag, "缓存文件是否存在：" + file.exists());
                totalLength = entity.totalLength;
                // Append mode is what lets a resumed body continue after the bytes already in
                // .tmp.
                fos = new FileOutputStream(file, true);  //断点续传
                // sum starts at the bytes already saved, so the percent covers the whole file:
                // 4000 saved plus 2500 read of 10000 gives 65.
                if (entity.currentLength > 0) {
                    sum = entity.currentLength;
                }
                final long startOffset = sum;
                // From this point pause() is allowed, since streaming has begun.
                entity.downloading = false;
                // Two separate posts keep the order on the main looper: 154 is always seen before
                // the first 152.
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // 154: 开始下载
                        entity.status = 154;
                        if (startOffset > 0) {
                            entity.resumed = true;
                        }
                        notifyListener(entityId, entity);
                    }
                });
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        entity.status = 152;
                        notifyListener(entityId, entity);
                    }
                });
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    entity.currentLength += len;
                    // Without a length (-1) there is no percent: progress stays 0 until complete.
                    final int percent = totalLength > 0 ? (int) ((sum * 1.0f / totalLength) * 100) : 0;
                    // The percent is a truncating cast of sum * 1.0f / totalLength * 100, so 6549
                    // of 10000 gives 65.
                    if (progress != percent) {
                        entity.progress = percent;
                        DebugLog.logDebug(logTag, "download progress = " + percent + " , id = " + entity.id);
                        progress = percent;
                        entity.status = 152;
                        mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                // Checked when the post runs, so a pause that set 150 on the main
                                // thread first keeps later progress posts from reaching the
                                // listener.
                                if (entity.status == 152) {
                                    notifyListener(entityId, entity);
                                }
                                if (percent - lastNotifiedProgress >= 10) {
                                    lastNotifiedProgress = percent;
                                    DebugLog.logDebug("通知--lastProgress", "" + lastNotifiedProgress);
                                }
                            }
                        });
                    }
                }
                fos.flush();
                // 重命名
                final boolean isSuccess = file.renameTo(new File(dir, entity.id + "_" + fileName));
                DebugLog.logInfo(logTag, "download success rename:" + isSuccess + ", name:" + entity.id + "_" + fileName);
                //下载完成安装
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // 153: 下载完成
                        entity.status = 153;
                        notifyListener(entityId, entity);
                        // The installer is launched from the main thread after the 153 notice,
                        // with the application context, so installApk adds NEW_TASK.
                        ApkUtils.installApk(WelsatroAdSdk.getAppContext(), new File(dir, entity.id + "_" + fileName));
                    }
                });
            } catch (Exception e) {
                // A dropped connection counts as a pause (150), not a failure, so restart() can
                // resume from currentLength.
                if (e.getMessage() != null && e.getMessage().contains("connection abort")) {//网络断开
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            entity.status = 150;
                            notifyListener(entityId, entity);
                        }
                    });
                } else if (!call.isCanceled()) {// 暂停时取消的请求不算失败
                    // Exceptions that are not IOExceptions are wrapped so that every failure ends
                    // up as status 140.
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                }
                e.printStackTrace();
            } finally {
                // Both streams are closed on every path, including the early return for an already
                // finished file.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
