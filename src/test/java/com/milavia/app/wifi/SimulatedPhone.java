/*
 * Fakes the parts of a phone outside Wi-Fi for Robolectric tests. install() does four things: it
 * registers two extra packages that ask for INTERNET, fills the static TRAFFIC list with
 * one-minute records dated from the current day, and registers a proxy "netstats" binder whose
 * session answers every query by scanning TRAFFIC. It also adds a wallpaper-picker and a camera
 * activity with filters so implicit intents resolve to them, and marks external storage mounted.
 * answer() then runs whichever activity resolves and hands its result back, so install() must come
 * before a test starts such an intent.
 */
package com.milavia.app.wifi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for what a phone gives besides Wi-Fi: the network-stats service, answering each
 * query from the traffic records below; a few installed apps that use the network; a live-wallpaper
 * picker and a camera app (activities of their own packages, each answering RESULT_OK); external
 * storage mounted.
 */
public class SimulatedPhone {

    /** Bytes one uid received and sent over one network type (ConnectivityManager.TYPE_*) in a time span. */
    private static class Traffic {
        final int uid;
        final int networkType;
        /**
         * start and end are epoch milliseconds; a record covers the half-open span from start up
         * to end.
         */
        final long start;
        final long end;
        final long rxBytes;
        final long txBytes;

        Traffic(int uid, int networkType, long start, long end, long rxBytes, long txBytes) {
            this.uid = uid;
            this.networkType = networkType;
            this.start = start;
            this.end = end;
            this.rxBytes = rxBytes;
            this.txBytes = txBytes;
        }

        /**
         * True when the template's rule fits this record's type and the spans overlap at all. Any
         * type other than TYPE_WIFI counts as mobile. Example: a record from 00:00 to 00:01
         * matches a window from 00:00:30 onwards, but not one starting at 00:01, because end >
         * from then fails.
         */
        boolean matches(NetworkTemplate template, long from, long to) {
            int rule = networkType == ConnectivityManager.TYPE_WIFI ? NetworkTemplate.MATCH_WIFI : NetworkTemplate.MATCH_MOBILE;
            return template.getMatchRule() == rule && start < to && end > from;
        }
    }

    /**
     * Filled by install() and read at call time by every netstats query; being static, it carries
     * one test's records into the next until install() refills it.
     */
    private static final List<Traffic> TRAFFIC = new ArrayList<>();

    /**
     * Turns the MB columns of install()'s table into bytes: 40 becomes 41,943,040.
     */
    private static final long MB = 1024 * 1024;

    /**
     * The activity sits in a package of its own, not the app's, so the intent resolves to it as to
     * another app; the class is the nested activity below, which answer() loads by name.
     */
    private static final ComponentName WALLPAPER_PICKER = new ComponentName("com.android.wallpaper.livepicker",
            LiveWallpaperPicker.class.getName());
    private static final ComponentName CAMERA = new ComponentName("com.android.camera", Camera.class.getName());

    /**
     * Run before the app reads packages, traffic, the camera or the picker. A repeated call
     * refills the traffic records, and the activities are added only if absent.
     */
    public static void install(Application app) {
        // the apps besides this one: package, label, uid; each asks for INTERNET
        String[][] apps = {{"com.example.browser", "浏览器", "10101"}, {"com.example.music", "音乐", "10102"}};
        // Each row becomes a PackageInfo whose ApplicationInfo carries the label and the uid that
        // the traffic records below use for that app.
        for (String[] row : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = row[0];
            info.requestedPermissions = new String[]{Manifest.permission.INTERNET};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = row[0];
            info.applicationInfo.nonLocalizedLabel = row[1];
            info.applicationInfo.uid = Integer.parseInt(row[2]);
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // The app's own uid, so per-uid summaries attribute the self records to this app.
        int self = app.getApplicationInfo().uid;
        // Midnight of the current day in the default time zone; setting DAY_OF_MONTH to 1
        // afterwards keeps midnight, giving the start of the month.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        day.set(Calendar.DAY_OF_MONTH, 1);
        long month = day.getTimeInMillis();
        // 24 hours before the month's start is midnight of the previous month's last day, so those
        // records miss any window that begins at month. On the 1st, today equals month, and both
        // groups fall into both windows.
        long lastMonth = month - 24 * 3600_000L;
        // uid, network type, start, received MB, sent MB; each record lasts a minute
        long[][] records = {
                {self, ConnectivityManager.TYPE_WIFI, month, 40, 4}, {self, ConnectivityManager.TYPE_WIFI, today, 8, 1},
                {self, ConnectivityManager.TYPE_MOBILE, month, 6, 1}, {self, ConnectivityManager.TYPE_MOBILE, today, 2, 1},
                {self, ConnectivityManager.TYPE_WIFI, lastMonth, 500, 50},
                {10101, ConnectivityManager.TYPE_WIFI, month, 120, 10}, {10101, ConnectivityManager.TYPE_WIFI, today, 12, 2},
                {10101, ConnectivityManager.TYPE_MOBILE, month, 30, 3}, {10101, ConnectivityManager.TYPE_MOBILE, today, 4, 1},
                {10101, ConnectivityManager.TYPE_MOBILE, lastMonth, 200, 20},
                {10102, ConnectivityManager.TYPE_WIFI, month, 60, 2},
                {10102, ConnectivityManager.TYPE_MOBILE, month, 12, 1}, {10102, ConnectivityManager.TYPE_MOBILE, today, 6, 1}};
        // Cleared before refilling so a second install() does not double every total.
        TRAFFIC.clear();
        for (long[] r : records) {
            // Each record spans 60 s from its start, and its MB columns become bytes.
            TRAFFIC.add(new Traffic((int) r[0], (int) r[1], r[2], r[2] + 60_000L, r[3] * MB, r[4] * MB));
        }
        installNetworkStatsService();

        // CATEGORY_DEFAULT is required because Intent.resolveActivity matches only filters that
        // declare it.
        IntentFilter picker = new IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        picker.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(WALLPAPER_PICKER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(WALLPAPER_PICKER, picker);
        IntentFilter camera = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(CAMERA);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(CAMERA, camera);

        // external storage mounted: its state, and that of the volume holding the app's external files
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(app.getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
    }

    /** The "netstats" service: every query sums the records of its network type in its time window. */
    private static void installNetworkStatsService() {
        // The session dispatches on the method name alone; any method not listed returns null.
        INetworkStatsSession session = (INetworkStatsSession) Proxy.newProxyInstance(SimulatedPhone.class.getClassLoader(),
                new Class<?>[]{INetworkStatsSession.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDeviceSummaryForNetwork": // device totals
                            // args are template, window start and window end; with perUid false
                            // every entry carries UID_ALL.
                            return summary((NetworkTemplate) args[0], (long) args[1], (long) args[2], false);
                        case "getSummaryForAllUid": // one entry per uid
                            return summary((NetworkTemplate) args[0], (long) args[1], (long) args[2], true);
                        case "getHistoryIntervalForUid": // one uid's records as history buckets
                            // One-minute buckets match each record's span, so each record fills
                            // one bucket; the capacity is the record count.
                            NetworkStatsHistory.Builder history = new NetworkStatsHistory.Builder(60_000L, TRAFFIC.size());
                            for (Traffic t : TRAFFIC) {
                                // args[1] is the uid and args[5] and args[6] bound the window;
                                // only that uid's matching records become entries, with packet and
                                // operation counts left at zero.
                                if (t.uid == (int) args[1] && t.matches((NetworkTemplate) args[0], (long) args[5], (long) args[6])) {
                                    history.addEntry(new NetworkStatsHistory.Entry(t.start, t.end - t.start, t.rxBytes, 0, t.txBytes, 0, 0));
                                }
                            }
                            return history.build();
                        default:
                            return null;
                    }
                });
        INetworkStatsService service = (INetworkStatsService) Proxy.newProxyInstance(SimulatedPhone.class.getClassLoader(),
                new Class<?>[]{INetworkStatsService.class},
                (proxy, method, args) -> method.getName().startsWith("openSession") ? session : null);
        // Code that fetches the binder named "netstats" gets this proxy.
        ShadowServiceManager.addBinderService("netstats", INetworkStatsService.class, service);
    }

    /**
     * Adds one entry per matching record, on wlan0 for Wi-Fi and rmnet0 otherwise, with default
     * set, no tag, unmetered and not roaming. Example: the MATCH_WIFI template over this month
     * sums received bytes 40+8+120+12+60 = 240 MB.
     */
    private static NetworkStats summary(NetworkTemplate template, long from, long to, boolean perUid) {
        NetworkStats stats = new NetworkStats(0, TRAFFIC.size());
        for (Traffic t : TRAFFIC) {
            if (t.matches(template, from, to)) {
                stats = stats.addEntry(new NetworkStats.Entry(t.networkType == ConnectivityManager.TYPE_WIFI ? "wlan0" : "rmnet0", perUid ? t.uid : NetworkStats.UID_ALL,
                        NetworkStats.SET_DEFAULT, NetworkStats.TAG_NONE, NetworkStats.METERED_NO, NetworkStats.ROAMING_NO,
                        NetworkStats.DEFAULT_NETWORK_NO, t.rxBytes, 0, t.txBytes, 0, 0));
            }
        }
        return stats;
    }

    /**
     * Runs the host's activity that resolves an intent the caller started for a result, as the
     * phone would, and hands its answer back to the caller.
     */
    public static void answer(Activity caller, Intent asked) throws Exception {
        // Resolves the intent as the system would. It must match a filter added by install(),
        // otherwise component is null and the next line throws.
        ComponentName component = asked.resolveActivity(caller.getPackageManager());
        // Builds a new instance of the resolved class with a copy of the intent pinned to it;
        // setup() runs onCreate, where the host activities set their result and finish.
        Activity host = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class),
                new Intent(asked).setComponent(component)).setup().get();
        // Hands the host's result code and data to the caller as the answer to the intent it
        // started, which reaches its onActivityResult.
        shadowOf(caller).receiveResult(asked, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
    }

    /** The system's live-wallpaper picker: the user confirms the wallpaper it was asked to set. */
    public static class LiveWallpaperPicker extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Answers RESULT_OK at once with no data and shows nothing.
            setResult(RESULT_OK);
            finish();
        }
    }

    /** The camera app: takes a picture into the output uri it was given. */
    public static class Camera extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The picture goes only to the uri the caller put in EXTRA_OUTPUT; no data intent
            // comes back.
            Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                // A 4×3 ARGB bitmap compressed as JPEG at quality 90 gives a small, non-empty
                // file.
                Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK);
            } catch (Exception e) {
                // Any failure opening or writing the uri ends as RESULT_CANCELED, including a
                // failure on close after RESULT_OK was set.
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
