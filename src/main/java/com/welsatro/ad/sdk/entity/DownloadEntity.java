package com.welsatro.ad.sdk.entity;

/**
 * State of one APK download; id is the plan id, and status one of 140 fail, 150 paused,
 * 152 downloading, 153 complete, 154 started.
 */
public class DownloadEntity {
    public String id;
    public String fileName;
    public String url;
    public String extra;
    public boolean cancelled;
    public int status;
    public int progress;
    public boolean downloading;
    public boolean downloaded;
    public boolean resumable;
    public boolean resumed;
    public long currentLength;
    public long totalLength;

    @Override
    public String toString() {
        return "DownloadEntity{id=" + id + ", status=" + status + ", progress=" + progress
                + ", currentLength=" + currentLength + ", totalLength=" + totalLength + "}";
    }
}
