/*
 * onImpression does nothing in this stub, whereas the Baidu SDK expects it to be called when the
 * item is shown so it can count an impression.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: an item of cpu_items.json. Its images are drawables named in the file; a click opens
 * the item's page (its url) with ACTION_VIEW.
 */
class CPUData implements IBasicCPUData {
    private final JSONObject item;
    private final List<String> images = new ArrayList<>();

    CPUData(Context context, JSONObject item) {
        this.item = item;
        JSONArray names = item.optJSONArray("images");
        for (int i = 0; names != null && i < names.length(); i++) {
            images.add("android.resource://" + context.getPackageName() + "/drawable/" + names.optString(i));
        }
    }

    @Override
    public String getType() {
        return item.optString("type");
    }

    @Override
    public String getTitle() {
        return item.optString("title");
    }

    @Override
    public String getAuthor() {
        return item.optString("author");
    }

    @Override
    public String getUpdateTime() {
        return item.optString("update_time");
    }

    @Override
    public int getPlayCounts() {
        return item.optInt("play_counts");
    }

    @Override
    public String getBrandName() {
        return item.optString("brand");
    }

    @Override
    public List<String> getImageUrls() {
        return images;
    }

    @Override
    public List<String> getSmallImageUrls() {
        return images.size() > 2 ? images : null;
    }

    @Override
    public String getThumbUrl() {
        return images.isEmpty() ? null : images.get(0);
    }

    @Override
    public String getHotWord() {
        return getTitle();
    }

    @Override
    public void onImpression(View view) {
    }

    @Override
    public void handleClick(View view) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.optString("url"))));
    }
}
