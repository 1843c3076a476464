/*
 * Carries one list entry between screens: either a video's data from the API or an ad placeholder,
 * told apart by type. The lock state combines the API's locked flag with an unlocked flag set on
 * this object. The class is Serializable so the whole entry can be passed on.
 */
package com.milavia.mango.video.entity;

import java.io.Serializable;

/**
 * One video as the video API lists it. Ad rows in the lists are Video placeholders too.
 */
public class Video implements Serializable {
    public static final int TYPE_OPEN_AD = 1;
    public static final int TYPE_TINY_AD = 2;
    public static final int TYPE_AD = 3;
    public static final int ORIENTATION_PORTRAIT = 1;

    public String haotuVideoId;
    public String videoId;
    public String title;
    public String cover;
    public String playUrl;
    public long likeNum;
    public long playNum;
    /** seconds */
    public long duration;
    /** milliseconds */
    public long publishTime;
    public int orientation;
    public boolean locked;
    public Author author;
    public boolean like;
    public String path;
    /**
     * 0, the default, is an ordinary video: isOpenAd, isTinyAd and isAd are all false for it.
     */
    public int type;
    /**
     * Only unlock on this object sets it. Being a Serializable field, it goes along when the video
     * is passed on.
     */
    private boolean unlocked;
    private String channelId;

    public static Video createAdVideo() {
        Video video = new Video();
        video.type = TYPE_AD;
        return video;
    }

    public String getAuthor() {
        return author == null ? null : author.name;
    }

    public String getAvatar() {
        return author == null ? null : author.avatar;
    }

    public String getAuthorId() {
        return author == null ? null : author.id;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isLockedCategory() {
        return locked;
    }

    public boolean isLocked() {
        // A video from a locked category becomes playable once unlock has been called on this
        // instance, while isLockedCategory keeps reporting the API's flag.
        return locked && !unlocked;
    }

    public void unlock() {
        unlocked = true;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOpenAd() {
        return type == TYPE_OPEN_AD;
    }

    public boolean isTinyAd() {
        return type == TYPE_TINY_AD;
    }

    public boolean isAd() {
        return type == TYPE_AD;
    }

    public boolean isPortrait() {
        return orientation == ORIENTATION_PORTRAIT;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
