/*
 * Gson-mapped reply envelope: the payload under "data", a status under "retcode" and a message
 * under "retmsg"; success means the code equals "200".
 */
package com.milavia.mango.video.haotu.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {

    @SerializedName("data")
    public T data;

    @SerializedName("retcode")
    public String code;

    @SerializedName("retmsg")
    public String message;

    public boolean isSuccess() {
        return TextUtils.equals(code, "200");
    }
}
