package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/**
 * Stand-in for one item of Baidu's content feed (news, image set, video or ad).
 */
public interface IBasicCPUData {
    String getType();

    String getTitle();

    String getAuthor();

    String getUpdateTime();

    int getPlayCounts();

    String getBrandName();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getThumbUrl();

    String getHotWord();

    void onImpression(View view);

    void handleClick(View view);
}
