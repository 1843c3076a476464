/*
 * Robolectric tests of the tool screens: speed test, ping, traffic usage, device list, optimize
 * and the home rows that open them. They also cover ScanView timing and the traffic adapter's row
 * count. Screens that use the network reach local servers through system properties set when the
 * test run starts, or sockets the test opens itself. waitFor() therefore polls in real time while
 * advancing the main looper. text() reads rows from each screen's recycler_view, and tests that
 * change system properties restore them in finally.
 */
package com.milavia.app.wifi.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.ad.sdk.FunAdActivity;
import com.milavia.app.wifi.MainActivity;
import com.milavia.app.wifi.SimulatedPhone;
import com.milavia.app.wifi.SimulatedWifi;
import com.milavia.app.wifi.ad.CardAdView;
import com.milavia.app.wifi.event.FlagEvent;
import com.milavia.app.wifi.model.AppListInfo;
import com.milavia.app.wifi.ui.adapter.TrafficUsageAdapter;
import com.milavia.app.wifi.view.ScanView;
import com.milavia.app.wifi.view.SpeedTestResultView;
import com.wifi.bjyg.fengniao.R;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Polls up to 300 times. Each pass sleeps 20 ms of real time so background threads progress,
     * then advances the main looper 50 ms so their posted callbacks run. That is at most about 6 s
     * real and 15 s looper time before the final assertion fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads a TextView from one adapter position; findViewByPosition returns null for a row not
     * laid out, so the row must already be on screen.
     */
    private static String text(View root, int row, int id) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(id)).getText().toString();
    }

    /**
     * Name, Wi-Fi and mobile text of one traffic row joined by spaces, for example "音乐 60.00MB
     * 18.00MB".
     */
    private static String row(View root, int row) {
        return text(root, row, R.id.app_name) + " " + text(root, row, R.id.wifi_traffic) + " " + text(root, row, R.id.mobile_traffic);
    }

    @Test
    public void speedTestShowsMeasuredNumbersFromTheServer() throws Exception {
        SpeedTestActivity activity = Robolectric.setupActivity(SpeedTestActivity.class);
        View result = activity.findViewById(R.id.result_show_cl);
        // The result panel shows once the measurement against the speed-test server ends.
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.download_speed_number, R.id.upload_speed_number}) {
            String speed = ((TextView) activity.findViewById(id)).getText().toString();
            // Each speed must end in MB/s with a positive number before it, for example "3.2MB/s";
            // the text itself is the failure message.
            assertTrue(speed, speed.endsWith("MB/s") && Float.parseFloat(speed.replace("MB/s", "")) > 0);
        }
    }

    @Test
    public void speedResultShowsAGradeAfterAnUnknownOne() throws Exception {
        SpeedTestActivity activity = Robolectric.setupActivity(SpeedTestActivity.class);
        waitFor(() -> activity.findViewById(R.id.result_show_cl).getVisibility() == View.VISIBLE);
        SpeedTestResultView grades = activity.findViewById(R.id.result_view);
        // An empty grade comes first, and a known grade after it must still leave the view
        // visible.
        grades.setSpeedGrade("");
        grades.setSpeedGrade("grade_high");
        assertEquals(View.VISIBLE, grades.getVisibility());
    }

    @Test
    public void aRestartedOrDetachedScanDropsItsEarlierHide() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ScanView scan = new ScanView(host);
        host.setContentView(scan);
        List<String> called = new ArrayList<>();
        // ScanView takes Kotlin callbacks, hence the Unit return.
        scan.startScan("scan.json", "", 1000, () -> {
            called.add("first");
            return Unit.INSTANCE;
        });
        // Restarting at once with 5000 ms must drop the first scan's 1000 ms hide.
        scan.startScan("scan.json", "", 5000, () -> {
            called.add("second");
            return Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // At 2 s the first hide would already have run, yet the view is still visible.
        assertEquals(View.VISIBLE, scan.getVisibility());
        // At 7 s the second scan's 5000 ms have passed and its callback has run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        scan.startScan("scan.json", "", 1000, () -> {
            called.add("third");
            return Unit.INSTANCE;
        });
        ((ViewGroup) scan.getParent()).removeView(scan);
        // The third scan's view was removed from its parent just before; two seconds pass its 1000
        // ms, and its callback still must not run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("second"), called);
    }

    @Test
    public void pingShowsADelayForAReachableTargetAndATimeoutOtherwise() throws Exception {
        // The four targets set at test-run start, in ping_names order.
        String urls = System.getProperty("wifi.ping.urls");
        String[] targets = urls.split(",");
        // Port 0 takes a free ephemeral port; the socket closes at the end of the block, so
        // nothing listens there when target 1 is pinged.
        try (ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            targets[1] = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        // Set before the activity is created, and restored in finally because system properties
        // are process-wide.
        System.setProperty("wifi.ping.urls", String.join(",", targets));
        try {
            PingTestActivity activity = Robolectric.setupActivity(PingTestActivity.class);
            View root = activity.getWindow().getDecorView();
            BooleanSupplier measured = () -> {
                for (int row = 0; row < targets.length; row++) {
                    if (text(root, row, R.id.ping_number).isEmpty()) {
                        return false;
                    }
                }
                return true;
            };
            // The first round fills every row; refresh then measures all targets again.
            waitFor(measured);
            activity.findViewById(R.id.refresh).performClick();
            waitFor(measured);
            // Row 1, the closed port, shows "超时"; the other rows show a whole number of ms.
            assertEquals("超时", text(root, 1, R.id.ping_number));
            for (int row : new int[]{0, 2, 3}) {
                assertTrue(text(root, row, R.id.ping_number).matches("\\d+ms"));
            }
        } finally {
            System.setProperty("wifi.ping.urls", urls);
        }
    }

    @Test
    public void trafficAsksForUsageAccessThenShowsTotalsAndApps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppOpsManager appOps = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        // MODE_DEFAULT together with a denied PACKAGE_USAGE_STATS leaves usage access off, so the
        // permission page shows.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        shadowOf((android.app.Application) app).denyPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TrafficUsageActivity locked = Robolectric.setupActivity(TrafficUsageActivity.class);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.permission_page).getVisibility());
        locked.findViewById(R.id.to_permission).performClick();
        // The tap starts two activities in order, the guide and then the usage-access settings
        // screen, read off the queue in that order below.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        SettingGuideActivity guide = Robolectric.buildActivity(SettingGuideActivity.class,
                shadowOf(locked).getNextStartedActivity()).setup().get();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(locked).getNextStartedActivity().getAction());
        assertTrue(((TextView) guide.findViewById(R.id.title)).getText().toString().contains(app.getString(R.string.app_name)));
        // Allowing the op and installing SimulatedPhone lets a new activity read the proxied
        // netstats service.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        SimulatedPhone.install((android.app.Application) app);
        TrafficUsageActivity activity = Robolectric.setupActivity(TrafficUsageActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.permission_page).getVisibility());
        View root = activity.getWindow().getDecorView();
        waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        // the host's records of this month and today, not last month's; on the 1st this month is today
        boolean first = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1;
        // Expected figures are received bytes only. Month Wi-Fi is 40+8+120+12+60 = 240 MB and
        // month mobile 6+2+30+4+12+6 = 60 MB. Today Wi-Fi is 8+12 = 20 MB and today mobile 2+4+6 =
        // 12 MB. Last month's 500 and 200 MB records fall outside both windows.
        assertEquals(Arrays.asList("240.00MB", "60.00MB", first ? "240.00MB" : "20.00MB", first ? "60.00MB" : "12.00MB"),
                Arrays.asList(text(root, 0, R.id.month_wifi), text(root, 0, R.id.month_mobile),
                        text(root, 0, R.id.today_wifi), text(root, 0, R.id.today_mobile)));
        // one row per app with INTERNET, by this month's mobile bytes
        assertEquals(Arrays.asList("浏览器 132.00MB 34.00MB", "音乐 60.00MB 18.00MB", app.getString(R.string.app_name) + " 48.00MB 8.00MB"),
                Arrays.asList(row(root, 1), row(root, 2), row(root, 3)));
    }

    @Test
    public void trafficListAnnouncesEveryAppRow() {
        TrafficUsageAdapter adapter = new TrafficUsageAdapter(RuntimeEnvironment.getApplication());
        // A one-element array so the anonymous observer can write the count.
        int[] announced = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                announced[0] = adapter.getItemCount();
            }
        });
        AppListInfo app = new AppListInfo("a", new android.graphics.drawable.ColorDrawable(), 1L, 2L);
        adapter.setApps(new ArrayList<>(Collections.nCopies(2, app)));
        // Two apps give four items, so the adapter adds two rows besides the apps, and onChanged
        // sees the count after the list is set.
        assertEquals(4, announced[0]);
    }

    @Test
    public void devicesListsThisDeviceAndTheArpTableAfterASweepOfItsOwnSubnet() throws Exception {
        File arp = File.createTempFile("arp", null);
        Files.write(arp.toPath(), "IP address HW type Flags HW address Mask Device\n127.0.0.9 0x1 0x2 aa:bb:cc:dd:ee:ff * lo\n".getBytes());
        // The device screen reads this file through the property, as the aa:bb:cc:dd:ee:ff row
        // below shows; it is cleared in finally.
        System.setProperty("wifi.arp_table", arp.getPath());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        try (DatagramSocket neighbour = new DatagramSocket(new InetSocketAddress("127.0.0.2", 9))) {
            neighbour.setSoTimeout(5000);
            DeviceManageActivity activity = Robolectric.setupActivity(DeviceManageActivity.class);
            neighbour.receive(new DatagramPacket(new byte[1], 1));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View root = activity.getWindow().getDecorView();
            // Header count 2: this device plus the one ARP entry.
            assertEquals("2", text(root, 0, R.id.device_wifi_number));
            assertEquals("127.0.0.1", text(root, 1, R.id.device_ip));
            assertTrue(text(root, 1, R.id.device_name).endsWith("(本机)"));
            // The ARP entry is named by its hardware address.
            assertEquals("aa:bb:cc:dd:ee:ff", text(root, 2, R.id.device_name));
        } finally {
            System.clearProperty("wifi.arp_table");
        }
    }

    /**
     * Public and static so EventBus can register it and call onFlag; it keeps the last FlagEvent
     * posted.
     */
    public static class FlagSubscriber {
        FlagEvent posted;

        @Subscribe
        public void onFlag(FlagEvent event) {
            posted = event;
        }
    }

    @Test
    public void optimizeTicksItsItemsThenShowsItsResultAndAdAndCloses() throws Exception {
        FlagSubscriber subscriber = new FlagSubscriber();
        EventBus.getDefault().register(subscriber);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptimizeActivity.class)
                .putExtra("type", "信号增强").putExtra("back", true).putExtra("first", true);
        OptimizeActivity activity = Robolectric.buildActivity(OptimizeActivity.class, intent).setup().get();
        ViewGroup items = activity.findViewById(R.id.container);
        // Three items are listed for this type.
        assertEquals(3, items.getChildCount());
        waitFor(() -> activity.findViewById(R.id.optimize_done_text).getVisibility() == View.VISIBLE);
        // The done text is the type followed by "完成".
        assertEquals("信号增强完成", ((TextView) activity.findViewById(R.id.optimize_done_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.scan_view).getVisibility());
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0) instanceof CardAdView);
        // One more second of looper time is enough for the interstitial activity to be started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent interstitial = shadowOf(activity).getNextStartedActivity();
        assertEquals(FunAdActivity.class.getName(), interstitial.getComponent().getClassName());
        // Building and then destroying FunAdActivity acts as closing the ad; within 3 s afterwards
        // the optimize page must be finishing.
        Robolectric.buildActivity(FunAdActivity.class, interstitial).setup().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        EventBus.getDefault().unregister(subscriber);
        // The page posted a FlagEvent whose enabled is true.
        assertTrue(subscriber.posted.enabled);
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void homeRowsAndHeaderButtonsOpenTheirTools() throws Exception {
        SimulatedWifi.install(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        List<String> opened = new ArrayList<>();
        for (int row = 1; row <= 5; row++) {
            list.getLayoutManager().findViewByPosition(row).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // getShortClassName returns the whole name here because the class lies outside the
            // component's package; a missing type extra concatenates as null.
            opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("type"));
        }
        for (int id : new int[]{R.id.to_net_speed_test, R.id.to_safe_test}) {
            main.findViewById(id).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("type"));
        }
        String ui = "com.milavia.app.wifi.ui.";
        // Rows 1 to 5 in order, then the to_net_speed_test and to_safe_test buttons.
        assertEquals(Arrays.asList(ui + "OptimizeActivity 硬件优化", ui + "TrafficUsageActivity null",
                ui + "DeviceManageActivity null", ui + "PingTestActivity null", ui + "OptimizeActivity 信号增强",
                ui + "SpeedTestActivity null", ui + "OptimizeActivity 安全检测"), opened);
    }
}
