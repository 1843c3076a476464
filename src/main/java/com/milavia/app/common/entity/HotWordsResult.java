/*
 * Gson target for two lists of HotWord entries, default and trending; a key missing from the JSON
 * leaves its list null.
 */
package com.milavia.app.common.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotWordsResult {
    @SerializedName("defaultList")
    public List<HotWord> defaultList;
    @SerializedName("trendingList")
    public List<HotWord> trendingList;

}
