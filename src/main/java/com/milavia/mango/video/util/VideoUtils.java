package com.milavia.mango.video.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.mango.video.data.VideoCacheStore;
import com.milavia.mango.video.entity.Video;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class VideoUtils {
    /** an ad row after every this many videos in the detail and author lists */
    private static final int AD_EVERY = 4;
    private static final Random random = new Random();

    /** 9999 → "9999", 12345 → "1.2万", 123456789 → "1.2亿" */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            return String.format(Locale.US, "%.1f万", count / 10000f);
        }
        return String.format(Locale.US, "%.1f亿", count / 100000000f);
    }

    /** seconds → "m:ss", or "h:mm:ss" from an hour on */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** Drops empty entries and, with ads on, puts an ad row after every few videos. */
    public static List<Video> filter(List<Video> videos) {
        List<Video> result = new ArrayList<>();
        boolean ads = VideoCacheStore.isAdEnabled();
        int count = 0;
        for (Video video : videos) {
            if (video == null) {
                continue;
            }
            result.add(video);
            if (ads && ++count % AD_EVERY == 0) {
                result.add(Video.createAdVideo());
            }
        }
        return result;
    }

    /** Keeps the videos the feed can play: those with an id or a play URL. */
    public static List<Video> prepareVideos(List<Video> videos) {
        List<Video> result = new ArrayList<>();
        for (Video video : videos) {
            if (!TextUtils.isEmpty(video.haotuVideoId) || !TextUtils.isEmpty(video.videoId)
                    || !TextUtils.isEmpty(video.playUrl)) {
                result.add(video);
            }
        }
        return result;
    }

    /** Videos of the standard API carry only videoId; haotu videos carry haotuVideoId. */
    public static boolean isStandardVideo(Video video) {
        return video != null && TextUtils.isEmpty(video.haotuVideoId) && !TextUtils.isEmpty(video.videoId);
    }

    public static void detachFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The line under a short video: its play count and date. */
    public static String buildSource(Video video) {
        return formatCount(video.playNum) + " · " + formatDate(video.publishTime);
    }

    /** longer than a minute (seconds) */
    public static boolean isLongVideo(long duration) {
        return duration > 60;
    }

    public static int randomInt(int bound) {
        return random.nextInt(bound);
    }
}
