/*
 * Helpers for the APK download flow: cutting a file name out of a download URL and handing a
 * finished APK to the system package installer.
 */
package com.welsatro.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 只是提供了几个APP操作方法,
 */
public final class ApkUtils {

    protected static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    protected static void installApk(Context context, File file) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // From Android 7 on, a file URI may not be passed to another app, so the APK goes out as a
        // content URI; this authority must match a FileProvider registered by the host app, or
        // getUriForFile throws.
        String authority = context.getPackageName() + ".download.provider";

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }

        Log.d("denver", "dpath:"+file.toString()+", "
                +file.getAbsolutePath()+"，canread:"
                +file.canRead()+",exist:"+file.exists());
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the installer read the content URI it was given.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from a non-Activity context needs a new task, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(install);
    }
}
