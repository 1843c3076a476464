/*
 * Gson target for one hot search term: its text and its sort value.
 */
package com.milavia.app.common.entity;

import com.google.gson.annotations.SerializedName;

public class HotWord {
    @SerializedName("words")
    public String words;
    @SerializedName("sort")
    public int sort;

}
