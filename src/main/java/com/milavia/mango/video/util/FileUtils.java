/*
 * True only for a non-empty path that names an existing file or directory.
 */
package com.milavia.mango.video.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
