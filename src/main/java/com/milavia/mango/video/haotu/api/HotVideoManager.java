/*
 * Keeps a static queue of extra videos and splices them into feed pages. insertHotVideos does one
 * of three things: it returns the page unchanged, it interleaves from the queue at once, or it
 * first loads a page of videos through loadHotVideos and then interleaves. Each video taken from
 * the queue is removed, and the remaining queue is written to the cache store after each change,
 * so restoreHotVideos can reload it at start-up. The static loading flag lets only one page
 * request run at a time.
 */
package com.milavia.mango.video.haotu.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.mango.video.listener.ResultCallback;
import com.milavia.mango.video.data.ApiExecutor;
import com.milavia.mango.video.data.ApiRequests;
import com.milavia.mango.video.data.ResponseCallback;
import com.milavia.mango.video.data.VideoCacheStore;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.entity.VideoFeed;
import com.milavia.mango.video.util.JsonUtils;
import com.milavia.mango.video.sdk.VideoSdk;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HotVideoManager {

    /**
     * Shared queue, consumed from the front by pollHotVideo and refilled at the end by
     * loadHotVideos.
     */
    private final static LinkedList<Video> hotVideos = new LinkedList<>();
    /**
     * Set before a request is sent and cleared in both reply branches; while it is set, further
     * load attempts return at once.
     */
    private static boolean loading;

    /**
     * Inserts one queued video after every interval-th feed item, where the interval is half the
     * page size. With 10 items the interval is 5, so videos go after positions 4 and 9, giving up
     * to 12 items. With one item the interval is 0 and nothing is inserted. An empty queue skips
     * that insertion and starts a background load.
     */
    @NonNull
    private static List<Video> interleaveHotVideos(@NonNull List<Video> feedVideos) {
        List<Video> mainVideos = new ArrayList<>();
        int interval = feedVideos.size() / 2;
        int position = interval - 1;
        for (int i = 0; i < feedVideos.size(); i++) {
            mainVideos.add(feedVideos.get(i));
            if (i == position) {
                Video hotVideo = pollHotVideo();
                if (hotVideo != null) {
                    mainVideos.add(hotVideo);
                }

                position += interval;
            }
        }

        // Persists the queue after polling, so videos already shown are not restored later.
        saveHotVideos();

        return mainVideos;
    }

    private static void loadHotVideos(@Nullable ResultCallback<Boolean> callback) {
        // One page at a time: a load already under way answers a second caller with no videos.
        if (loading) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        loading = true;
        // The page index is persisted under its own key, so each load continues where the last
        // successful one stopped.
        int pageIndex = VideoCacheStore.getCommonVideoPageIndex("page_hot_video");

        ApiExecutor.enqueue(ApiRequests.channelVideosRequest(VideoCacheStore.getRecommendChannelId(), pageIndex), new ResponseCallback<VideoFeed>() {

            @Override
            public void onSuccess(@Nullable VideoFeed data) {
                loading = false;
                if (data == null || data.videos == null || data.videos.isEmpty()) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    hotVideos.addAll(data.videos);

                    // Stores the page index the server returned, for use by the next load.
                    VideoCacheStore.setCommonVideoPageIndex("page_hot_video", data.pageIndex);
                    saveHotVideos();

                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean retryable) {
                loading = false;
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * The load result is not read: interleaving runs either way, and an empty queue then just
     * yields the feed without insertions.
     */
    private static void deliverHotVideos(ResultCallback<List<Video>> callback, List<Video> list, Boolean success) {
        List<Video> mainVideos = interleaveHotVideos(list);
        callback.onResult(mainVideos);
    }

    public static void insertHotVideos(@NonNull List<Video> feedVideos, @NonNull ResultCallback<List<Video>> callback) {
        boolean shouldShowHotVideo = VideoSdk.getInstance().getInteractor().isMainPageInsertHotVideo();
        if (!shouldShowHotVideo) {
            callback.onResult(feedVideos);
            return;
        }

        // With an empty queue the page waits for one load attempt, so the callback runs only once
        // that request answers.
        if (hotVideos.isEmpty()) {
            loadHotVideos(success -> deliverHotVideos(callback, feedVideos, success));
            return;
        }

        callback.onResult(interleaveHotVideos(feedVideos));
    }

    public static void restoreHotVideos() {
        String videoList = VideoCacheStore.getCache("hot_videos");
        if (!TextUtils.isEmpty(videoList)) {
            hotVideos.clear();
            hotVideos.addAll(JsonUtils.fromJson(videoList, Video[].class));
        }

        // More than two restored videos counts as enough; two or fewer trigger a fresh load when
        // insertion is enabled.
        if (hotVideos.size() > 2) {
            // enough videos left
            return;
        }

        boolean shouldShowHotVideo = VideoSdk.getInstance().getInteractor().isMainPageInsertHotVideo();
        if (!shouldShowHotVideo) {
            // not show hot videos
            return;
        }

        loadHotVideos(null);
    }

    @Nullable
    private static Video pollHotVideo() {
        if (hotVideos.size() > 0) {
            return hotVideos.pop();
        }

        // no cache, load some
        loadHotVideos(null);
        return null;
    }

    private static void saveHotVideos() {
        VideoCacheStore.setCache("hot_videos", JsonUtils.toJsonList(hotVideos));
    }
}
