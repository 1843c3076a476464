package com.milavia.mango.video.entity;

import java.util.List;

/** One page of a channel's videos from the standard API; pageIndex is the next page to ask for. */
public class VideoFeed {
    public List<Video> videos;
    public int pageIndex;
}
