/*
 * Keeps video ids in a static list across calls. On flush it sends one play event, then one id
 * event for each queued id, and empties the queue. Both methods lock on the class, so a record
 * never lands in the middle of a flush.
 */
package com.milavia.mango.video.report;

import com.milavia.mango.video.sdk.IReporter;
import com.milavia.mango.video.sdk.VideoSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Collects the ids of started standard videos and sends them with the play event. */
public class PlayReporter {
    private static final List<String> pending = new ArrayList<>();

    public static synchronized void recordVideo(String videoId) {
        pending.add(videoId);
    }

    public static synchronized void flush() {
        IReporter reporter = VideoSdk.getInstance().getReporter();
        // With no reporter set, the ids stay queued for a later flush.
        if (reporter == null) {
            return;
        }
        // For example, three pending ids give one video_play event and three video_play_id events;
        // with none pending, video_play is still sent.
        reporter.reportEvent("video_play");
        for (String id : pending) {
            Map<String, Object> map = new HashMap<>();
            map.put("video_id", id);
            reporter.reportEventObject("video_play_id", map);
        }
        pending.clear();
    }
}
