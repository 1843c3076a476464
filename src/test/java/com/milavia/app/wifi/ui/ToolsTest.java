package com.milavia.app.wifi.ui;

import android.app.AppOpsManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.wifi.model.AppListInfo;
import com.milavia.app.wifi.model.PingAppInfo;
import com.milavia.app.wifi.ui.adapter.TrafficUsageAdapter;
import com.wifi.bjyg.fengniao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View root, int row, int id) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(id)).getText().toString();
    }

    @Test
    public void speedTestShowsMeasuredNumbersFromTheServer() throws Exception {
        SpeedTestActivity activity = Robolectric.setupActivity(SpeedTestActivity.class);
        View result = activity.findViewById(R.id.result_show_cl);
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.download_speed_number, R.id.upload_speed_number}) {
            String speed = ((TextView) activity.findViewById(id)).getText().toString();
            assertTrue(speed, speed.endsWith("MB/s") && Float.parseFloat(speed.replace("MB/s", "")) > 0);
        }
    }

    @Test
    public void pingShowsADelayForAReachableTargetAndATimeoutOtherwise() throws Exception {
        PingTestActivity activity = Robolectric.setupActivity(PingTestActivity.class);
        PingAppInfo first = activity.targets.get(0);
        activity.targets.set(0, new PingAppInfo(first.getName(), first.getIcon(), "http://127.0.0.1:18081/", 0));
        View refresh = activity.findViewById(R.id.refresh);
        waitFor(() -> !text(activity.getWindow().getDecorView(), 1, R.id.ping_number).isEmpty());
        refresh.performClick();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> text(root, 0, R.id.ping_number).endsWith("ms"));
        assertEquals("超时", text(root, 1, R.id.ping_number));
    }
}
