/*
 * Sets up the process-wide services once, in Application.onCreate, in an order where each step
 * finds what it reads already set up. Settings storage comes first, then activity tracking, crash
 * reporting, the shared news/ad code and its ad gate, and then reporting, video and ad SDKs. The
 * last step is a SettingsEvent. The static instance becomes readable through getInstance once
 * onCreate has started.
 */
package com.milavia.app.wifi;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.milavia.ad.sdk.g;
import com.milavia.app.ad.AdGate;
import com.milavia.app.ad.AdManager;
import com.milavia.app.common.CommonContext;
import com.milavia.app.common.ks.KsBannerAdHelper;
import com.milavia.app.wifi.base.ActivityStackManager;
import com.milavia.app.wifi.base.AppSettings;
import com.milavia.app.wifi.event.SettingsEvent;
import com.milavia.app.wifi.video.AppVideoInteractor;
import com.milavia.mango.video.sdk.VideoSdk;
import com.milavia.report.sdk.FunReportConfig;
import com.milavia.report.sdk.FunReportSdk;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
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
        // The stack manager hears every activity lifecycle callback from here on, so it sees each
        // activity the app opens.
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        // Bugly's Beta gives the About page its upgrade check; its server is a setting.
        String buglyServer = System.getProperty("bugly.server_url");
        if (buglyServer != null) {
            // The server URL is only overridden when the property is set. Otherwise Bugly keeps
            // its own default.
            CrashReport.setServerUrl(buglyServer);
        }
        Bugly.init(this, getString(R.string.bugly_app_id), false);
        // The shared news/ad code reads its settings here; init also fetches the IP location.
        CommonContext.getInstance().init(this, new AppCommonConfig());
        // The gate asks AppSettings on each call, so a change to the ad switch applies to later
        // preloads and shows without a restart.
        AdManager.getInstance().setGate(new AdGate() {
            @Override
            public boolean isPreloadAllowed() {
                return AppSettings.isAdAvailable();
            }

            @Override
            public boolean isShowAllowed() {
                return AppSettings.isAdAvailable();
            }
        });
        // This is registered after CommonContext.init, so the helper it calls has been initialised
        // before any activity can resume.
        registerActivityLifecycleCallbacks(new KsBannerHook());
        // The token comes from resources, and the version code falls back to 1 if the package
        // lookup fails.
        FunReportSdk.getInstance().init(new FunReportConfig.Builder(this)
                .setToken(getString(R.string.report_token))
                .setAppVersionCode(getVersionCode())
                .build());
        g.init(this);
        AppVideoInteractor videoInteractor = new AppVideoInteractor(this);
        // The same interactor object serves as both of the SDK's callback arguments.
        VideoSdk.getInstance().init(this, videoInteractor, videoInteractor);
        // The privacy and developer flags are read once here. A later change to them does not
        // reach this SDK until the next process start.
        WelsatroAdSdk.init(this, AppSettings.isPrivacyAgreed(), AppSettings.isDeveloperMode());
        // EventBus.post is not sticky, so only subscribers registered at this moment receive this
        // event.
        EventBus.getDefault().post(new SettingsEvent());
    }

    private int getVersionCode() {
        try {
            // This uses the int versionCode field of PackageInfo.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package name normally resolves, so 1 is only a fallback.
            return 1;
        }
    }

    /**
     * Shows the native ad banner on the Kuaishou SDK's horizontal detail page while it is in front.
     */
    private static class KsBannerHook implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            if (KsBannerAdHelper.isKsFragmentActivity(activity)) {
                KsBannerAdHelper.showBanner(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (KsBannerAdHelper.isKsFragmentActivity(activity)) {
                KsBannerAdHelper.hideBanner(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
