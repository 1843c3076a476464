/*
 * Starting other apps, checking whether a package is installed, and opening links in a browser.
 * The launch and browser methods quietly do nothing on a null context. On empty input or a missing
 * app they show a short toast instead of throwing.
 */
package com.welsatro.ad.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.welsatro.ad.WelsatroAdSdk;

public final class AppLauncher {

    /***************************************************
     * 功能描述:启动应用的activity
     * 参数:    packagename--包名
     ***************************************************/
    public static void launchApp(Context context, String packageName) {
        if (context == null)
            return;

        String msg;
        if (!TextUtils.isEmpty(packageName)) {
            // A null launch intent means the package is not installed or has no launcher activity;
            // both cases get the same "not installed" toast.
            Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (mainIntent != null) {
                context.startActivity(mainIntent);
                return;
            } else {
                msg = "手机上未安装此应用";
            }
        } else {
            msg = "包名为空，请检查后重试";
        }

        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 判断指定包名的应用是否已经安装
     */
    public static boolean isInstalled(String packageName) {
        // Uses the SDK's stored application context, so this works without a caller context but
        // needs the SDK to be set up first.
        Context context = WelsatroAdSdk.getAppContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;   //获取应用信息
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package; packageInfo then
            // stays null, which is reported as false.
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static void openBrowser(Context context, String url) {
        if (context == null)
            return;

        String msg;
        if (!TextUtils.isEmpty(url)) {
            // 创建一个 Intent
            Intent intent = new Intent();
            // 设置 Action
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Wrapping the intent in a chooser makes the user pick a browser each time instead of
            // going to a default.
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
            return;
        } else {
            msg = "链接为空，请检查后重试";
        }

        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
