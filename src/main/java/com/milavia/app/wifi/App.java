package com.milavia.app.wifi;

import android.app.Application;
import android.content.pm.PackageManager;

import com.milavia.ad.sdk.g;
import com.milavia.app.wifi.base.ActivityStackManager;
import com.milavia.app.wifi.base.AppSettings;
import com.milavia.app.wifi.event.SettingsEvent;
import com.milavia.report.sdk.FunReportConfig;
import com.milavia.report.sdk.FunReportSdk;
import com.tencent.mmkv.MMKV;
import com.welsatro.ad.WelsatroAdSdk;
import com.wifi.bjyg.fengniao.R;

import org.greenrobot.eventbus.EventBus;

public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // KvStore reads through MMKV, so it is set up before anything reads a setting.
        MMKV.initialize(this);
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        FunReportSdk.getInstance().init(new FunReportConfig.Builder(this)
                .setToken(getString(R.string.report_token))
                .setAppVersionCode(getVersionCode())
                .build());
        g.init(this);
        WelsatroAdSdk.init(this, AppSettings.isPrivacyAgreed(), AppSettings.isDeveloperMode());
        EventBus.getDefault().post(new SettingsEvent());
    }

    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
