/*
 * Drives MainActivity's home tab under Robolectric against a simulated Wi-Fi radio, checking the
 * network list, the connect, disconnect and forget sheets, the password dialog, the first-run
 * guide buttons and the header when Wi-Fi is off. Every test begins with start(), which installs
 * the simulated WifiManager, builds and resumes the activity and gives the main looper a second of
 * time; stop() destroys the activity afterwards. Shared helpers find views by id through a
 * recursive walk, tap list rows by their SSID text, look up saved configurations by quoted SSID
 * and pop the next started activity intent.
 */
package com.milavia.app.wifi.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.milavia.app.wifi.MainActivity;
import com.milavia.app.wifi.SimulatedWifi;
import com.milavia.app.wifi.event.FlagEvent;
import com.wifi.bjyg.fengniao.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (WifiListFragment in MainActivity) over the simulated radio, tall enough to lay out
 * every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class WifiListFragmentTest {

    /**
     * WifiManager returned by SimulatedWifi.install; tests read saved configurations and enabled
     * state through its Robolectric shadow.
     */
    private WifiManager wifi;
    private ActivityController<MainActivity> controller;

    @Before
    public void start() throws Exception {
        // Installed before the activity is built, so the activity starts against the simulated
        // radio from its first lifecycle call.
        wifi = SimulatedWifi.install(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs main-looper tasks scheduled up to one second ahead, so work posted with a delay
        // during setup has run before a test inspects views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @After
    public void stop() {
        // Tears down the activity built in start(); each test builds its own.
        controller.destroy();
    }

    @Test
    public void listShowsTheConnectedNetworkAndEachSsidOnce() {
        List<TextView> names = new ArrayList<>();
        // Gathers every wifi_list_name view under the list in child order, one per row.
        collect(controller.get().findViewById(R.id.recycler_view), R.id.wifi_list_name, names);
        List<String> texts = new ArrayList<>();
        names.forEach(name -> texts.add(name.getText().toString()));
        // The connected network comes first, then Office and Cafe-Free, each listed exactly once.
        assertEquals(Arrays.asList(SimulatedWifi.CONNECTED, "Office", "Cafe-Free"), texts);
        // The header's wifi_name shows the same connected SSID.
        assertEquals(SimulatedWifi.CONNECTED, ((TextView) controller.get().findViewById(R.id.wifi_name)).getText());
    }

    @Test
    public void securedNetworkTakesAPasswordOfEightCharacters() {
        // Office is secured, so its sheet's action leads to a password dialog rather than
        // connecting directly.
        tapRow("Office");
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView connect = sheet.findViewById(R.id.connect_disconnect);
        assertEquals("连接WiFi", connect.getText());
        connect.performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        EditText psd = password.findViewById(R.id.psd);
        // Seven characters: confirm must keep the dialog open and show the too-short toast.
        psd.setText("1234567");
        password.findViewById(R.id.confirm).performClick();
        assertTrue(password.isShowing());
        assertEquals(controller.get().getString(R.string.password_length_short), ShadowToast.getTextOfLatestToast());
        // Eight characters is accepted: the dialog closes and the network is saved.
        psd.setText("12345678");
        password.findViewById(R.id.confirm).performClick();
        assertFalse(password.isShowing());
        WifiConfiguration office = saved("Office");
        // WifiConfiguration keeps an ASCII passphrase wrapped in double quotes, so the typed key
        // comes back quoted.
        assertEquals("\"12345678\"", office.preSharedKey);
        // An enabled configuration shows the app asked the radio to join the network.
        assertTrue(shadowOf(wifi).isNetworkEnabled(office.networkId));
    }

    @Test
    public void openNetworkConnectsAtOnce() {
        // With no password to ask for, a single tap is enough for the network to be saved and
        // enabled.
        tapRow("Cafe-Free");
        assertTrue(shadowOf(wifi).isNetworkEnabled(saved("Cafe-Free").networkId));
    }

    @Test
    public void currentNetworkSheetDisconnectsOrForgetsIt() {
        // Captured before any tap, since disconnecting or forgetting can change what
        // getConnectionInfo reports.
        int current = wifi.getConnectionInfo().getNetworkId();
        tapRow(SimulatedWifi.CONNECTED);
        TextView disconnect = ShadowDialog.getLatestDialog().findViewById(R.id.connect_disconnect);
        // For the current network the same button carries the disconnect label instead of the
        // connect one.
        assertEquals("断开连接", disconnect.getText());
        disconnect.performClick();
        assertFalse(shadowOf(wifi).isNetworkEnabled(current));
        // A fresh sheet is opened to reach the forget action, clear_psd.
        tapRow(SimulatedWifi.CONNECTED);
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_psd).performClick();
        // Forgetting removes the configuration entirely, so the shadow has nothing under that id.
        assertEquals(null, shadowOf(wifi).getWifiConfiguration(current));
    }

    @Test
    public void firstRunGuidesLeadToTheOptimizeScreens() {
        // The first guide button starts the optimize screen with the first type extra.
        tapGuide();
        assertEquals("Wi-Fi加速", nextStarted().getStringExtra("type"));
        // The optimize screen posts this when its first-run pass ends.
        EventBus.getDefault().post(new FlagEvent(true));
        // Lets any UI work the flag event schedules run before the next guide button is looked up.
        ShadowLooper.idleMainLooper();
        // lastGuideButton takes the newest guide button, which after the flag event belongs to the
        // second guide.
        tapGuide();
        assertEquals("硬件优化", nextStarted().getStringExtra("type"));
    }

    @Test
    public void secondGuideShowsTheOptimizeTip() {
        tapGuide();
        EventBus.getDefault().post(new FlagEvent(true));
        ShadowLooper.idleMainLooper();
        // The tip's text, its button and its up arrow all sit in the button's parent layout.
        ViewGroup tip = (ViewGroup) lastGuideButton().getParent();
        assertEquals("一键优化,简单又高效", ((TextView) tip.findViewById(R.id.guide_text)).getText());
        assertEquals("立即优化", lastGuideButton().getText());
        assertEquals(View.VISIBLE, tip.findViewById(R.id.up_guide).getVisibility());
    }

    @Test
    public void headerWithWifiSwitchedOffIsNotConnected() {
        // Turning the radio off alone does not reach the fragment, so both the state-changed and
        // network-changed broadcasts are sent by hand.
        wifi.setWifiEnabled(false);
        controller.get().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        controller.get().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.DISCONNECTED, 0, 0, true, NetworkInfo.State.DISCONNECTED)));
        // Delivers the queued broadcasts to their registered receivers.
        ShadowLooper.idleMainLooper();
        assertEquals("WiFi未开启", ((TextView) controller.get().findViewById(R.id.wifi_name)).getText());
        TextView button = controller.get().findViewById(R.id.wifi_btn);
        assertEquals("去连接", button.getText());
        // With Wi-Fi off, the header button opens the system Wi-Fi settings screen.
        button.performClick();
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void guideWithWifiOffShowsTheTip() {
        // Only the disconnected network broadcast is sent here, not the Wi-Fi state broadcast.
        wifi.setWifiEnabled(false);
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                0, 0, true, NetworkInfo.State.DISCONNECTED);
        controller.get().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, down));
        ShadowLooper.idleMainLooper();
        // With Wi-Fi off, the guide opens a dialog instead of starting the optimize screen.
        tapGuide();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals("您还未开启WiFi,请开启WiFi!", title.getText());
    }

    private void tapGuide() {
        lastGuideButton().performClick();
        // Idles so the click's posted work, an activity start or a dialog, has happened before the
        // caller checks.
        ShadowLooper.idleMainLooper();
    }

    private TextView lastGuideButton() {
        List<TextView> buttons = new ArrayList<>();
        // Searches the whole window's decor view and returns the last match in depth-first order;
        // with no match, get(-1) throws.
        collect(controller.get().getWindow().getDecorView(), R.id.guide_btn, buttons);
        return buttons.get(buttons.size() - 1);
    }

    private Intent nextStarted() {
        // Pops the next queued activity start, so consecutive calls see successive intents; a null
        // result fails the test.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private void tapRow(String name) {
        List<TextView> names = new ArrayList<>();
        collect(controller.get().findViewById(R.id.recycler_view), R.id.wifi_list_name, names);
        for (TextView view : names) {
            // The click goes to the name's parent, the row view that contains the name.
            if (view.getText().toString().equals(name)) {
                ((View) view.getParent()).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A missing row fails the test instead of silently doing nothing.
        throw new AssertionError("no row " + name);
    }

    private WifiConfiguration saved(String ssid) {
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            // Configured SSIDs are wrapped in double quotes, so the bare name is quoted before
            // comparing; the first match is returned.
            if (config.SSID.equals("\"" + ssid + "\"")) {
                return config;
            }
        }
        throw new AssertionError("not saved: " + ssid);
    }

    /**
     * Pre-order depth-first walk: adds view itself if its id matches, then recurses into each
     * ViewGroup child by index; found accumulates across calls and keeps traversal order.
     */
    private static <T extends View> void collect(View view, int id, List<T> found) {
        if (view.getId() == id) {
            found.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void forgettingAnotherNetworkKeepsTheCurrentOneSaved() {
        int current = wifi.getConnectionInfo().getNetworkId();
        // Office is saved without a password before the tap, giving it a configuration to forget
        // that is separate from the connected network's.
        WifiConfiguration office = new WifiConfiguration();
        office.SSID = "\"Office\"";
        int officeId = wifi.addNetwork(office);
        tapRow("Office");
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_psd).performClick();
        // Only Office's entry is removed, and the connected network's configuration survives.
        assertNull(shadowOf(wifi).getWifiConfiguration(officeId));
        assertNotNull(shadowOf(wifi).getWifiConfiguration(current));
    }

    @Test
    public void homeViewMadeAgainStillConnects() {
        FragmentManager manager = controller.get().getSupportFragmentManager();
        Fragment home = manager.findFragmentByTag("tab_home_tab");
        // Detach then attach destroys and recreates the fragment's view while keeping the same
        // fragment instance, so the list and its click handling are rebuilt.
        manager.beginTransaction().detach(home).commitNow();
        manager.beginTransaction().attach(home).commitNow();
        // Gives the rebuilt list the same second of looper time that start() gave the first one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapRow("Cafe-Free");
        assertTrue(shadowOf(wifi).isNetworkEnabled(saved("Cafe-Free").networkId));
    }
}
