package com.milavia.mango.video.util;

import com.tencent.mmkv.MMKV;

import java.util.UUID;

public class AppUtils {

    /** A random id made once per install and kept. */
    public static String getUdid() {
        MMKV kv = MMKV.defaultMMKV();
        String udid = kv.decodeString("video_udid");
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            kv.encode("video_udid", udid);
        }
        return udid;
    }
}
