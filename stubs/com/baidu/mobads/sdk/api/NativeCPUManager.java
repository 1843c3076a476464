package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Stand-in for Baidu's content (CPU) feed SDK, a content and ad service that isn't served. loadAd
 * answers one page of the items in cpu_items.json beside this file (those whose title holds the
 * request's keywords, if it has any), on the main thread; an empty set or a page past the end is
 * reported through onAdError.
 */
public class NativeCPUManager {
    private final Context context;
    private final CPUAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CPUAdRequest request = new CPUAdRequest.Builder().build();
    private int pageSize = 10;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void setRequestParameter(CPUAdRequest request) {
        this.request = request;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRequestTimeoutMillis(int millis) {
    }

    public void setLpDarkMode(boolean darkMode) {
    }

    public void loadAd(int page, int channelId, boolean showAd) {
        List<IBasicCPUData> items = readItems();
        int start = (page - 1) * pageSize;
        if (items.isEmpty() || page < 1 || start >= items.size()) {
            handler.post(() -> listener.onAdError("no content for page " + page, 0));
            return;
        }
        List<IBasicCPUData> result = new ArrayList<>(items.subList(start, Math.min(items.size(), start + pageSize)));
        handler.post(() -> listener.onAdLoaded(result));
    }

    private List<IBasicCPUData> readItems() {
        List<IBasicCPUData> items = new ArrayList<>();
        try (InputStream in = NativeCPUManager.class.getResourceAsStream("cpu_items.json")) {
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String keywords = request.keyWords;
                if (keywords == null || keywords.isEmpty() || item.optString("title").contains(keywords)) {
                    items.add(new CPUData(context, item));
                }
            }
        } catch (Exception e) {
            items.clear();
        }
        return items;
    }

    public interface CPUAdListener {
        void onAdError(String message, int code);

        void onAdLoaded(List<IBasicCPUData> list);

        void onAdStatusChanged(String appPackageName);

        void onDisLikeAdClick(int position, String reason);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }
}
