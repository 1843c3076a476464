/*
 * Hosts the five bottom tabs. Each tab's fragment is created on its first selection and later
 * hidden and shown under a tag derived from the tab's view id. A hidden fragment's lifecycle is
 * capped at STARTED, and the shown one's at RESUMED. onCreate opens the home tab, preloads the
 * exit dialog's native ad and, on the first entry only, may run the two-step privacy dialogs. Back
 * goes first to the video tab's full-screen player, then to the exit ad dialog.
 */
package com.milavia.app.wifi;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.app.ad.NativeAdCache;
import com.milavia.app.common.baidu.BaiduNewsFragment;
import com.milavia.app.common.dp.DrawFragment;
import com.milavia.app.common.dp.NewsTabsFragment;
import com.milavia.app.common.ks.KsContentFragment;
import com.milavia.app.wifi.base.AppSettings;
import com.milavia.app.wifi.base.BaseActivity;
import com.milavia.app.wifi.callback.Callback;
import com.milavia.app.wifi.databinding.ActivityMainBinding;
import com.milavia.app.wifi.dialog.ExitAdDialog;
import com.milavia.app.wifi.dialog.PrivacyStep1Dialog;
import com.milavia.app.wifi.dialog.PrivacyStep2Dialog;
import com.milavia.app.wifi.ui.WifiListFragment;
import com.milavia.app.wifi.view.TabView;
import com.milavia.mango.video.haotu.HaoTuTinyVideoFragment;
import com.milavia.mango.video.haotu.HaoTuVideoFragment;
import com.wifi.bjyg.fengniao.R;

/**
 * The main screen: five bottom tabs, each showing its fragment in fragment_container.
 */
public class MainActivity extends BaseActivity {

    /**
     * This is used both as the cache key and as the ad sid, so the preload in onCreate and the
     * lookup in onBackPressed find the same cached ad.
     */
    private static final String EXIT_AD_SID = "EXIT_NATIVE_AD_ID";

    private ActivityMainBinding binding;
    private TabView currentTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.homeTab.setIconAndTitle(R.drawable.tab_home, R.string.tab_home);
        binding.newsTab.setIconAndTitle(R.drawable.tab_news, R.string.tab_news);
        binding.videoTab.setIconAndTitle(R.drawable.tab_video, R.string.tab_video);
        binding.drawTab.setIconAndTitle(R.drawable.tab_draw, R.string.tab_draw);
        binding.girlTab.setIconAndTitle(R.drawable.tab_girl, R.string.tab_girl);
        for (TabView tab : new TabView[]{binding.homeTab, binding.newsTab, binding.videoTab,
                binding.drawTab, binding.girlTab}) {
            // Every tab shares one listener, which casts the clicked view back to its TabView.
            tab.setOnClickListener(v -> selectTab((TabView) v));
        }
        // currentTab is still null here, so nothing is hidden and the home fragment is added or
        // shown.
        selectTab(binding.homeTab);
        // The exit dialog's ad is fetched ahead, so back finds it ready.
        NativeAdCache.get(EXIT_AD_SID).preload(this);
        if (AppSettings.isFirstEnterMainActivity()) {
            // The first-entry flag is cleared before any dialog shows, so the dialogs appear on
            // that entry only, whatever the answer.
            AppSettings.disableFirstEnterMainActivity();
            if (AppSettings.isPrivacyPolicyDialogEnabled() && !AppSettings.isPrivacyAgreed()) {
                showPrivacyDialogs();
            }
        }
    }

    /**
     * Step 1, then step 2 on rejection; a second rejection leaves the app.
     */
    private void showPrivacyDialogs() {
        // This handles step 2's answer: agreeing stores consent, and rejecting finishes the
        // activity.
        Callback<Boolean> secondChance = agreed -> {
            if (agreed) {
                AppSettings.setPrivacyAgreed(true);
            } else {
                finish();
            }
        };
        new PrivacyStep1Dialog(this, agreed -> {
            if (agreed) {
                AppSettings.setPrivacyAgreed(true);
            } else {
                // Step 2 opens only after a rejection at step 1. An agreement at step 1 stores
                // consent and shows nothing more.
                new PrivacyStep2Dialog(this, secondChance).show();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // A full-screen video in the video tab leaves full screen first.
        Fragment video = getSupportFragmentManager().findFragmentByTag(tagOf(binding.videoTab));
        // This check applies only while the video tab is in front and its fragment reports that it
        // handled back. Otherwise back goes on to the exit ad.
        if (currentTab == binding.videoTab && video instanceof HaoTuVideoFragment
                && ((HaoTuVideoFragment) video).onBackPressed()) {
            return;
        }
        // This returns null when no exit ad is ready, and then back behaves normally.
        FunNativeAd ad = NativeAdCache.get(EXIT_AD_SID).getNativeAd(this, EXIT_AD_SID);
        if (ad == null) {
            super.onBackPressed();
            return;
        }
        // The dialog's callback value is ignored, so any exit from the dialog through the callback
        // finishes the activity.
        new ExitAdDialog(this, ad, exit -> finish()).show();
    }

    private void selectTab(TabView tab) {
        // Tapping the tab that is already selected does nothing, so its fragment is not re-added
        // or reshown.
        if (tab == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentTab != null) {
            currentTab.deselect();
            Fragment shown = manager.findFragmentByTag(tagOf(currentTab));
            if (shown != null) {
                // A hidden tab is paused, so its players and timers stop while another tab shows.
                transaction.hide(shown).setMaxLifecycle(shown, Lifecycle.State.STARTED);
            }
        }
        tab.select();
        currentTab = tab;
        Fragment fragment = manager.findFragmentByTag(tagOf(tab));
        // A tab without a fragment under its tag gets a new one, added with that tag so later
        // selections find it.
        if (fragment == null) {
            transaction.add(R.id.fragment_container, createTabFragment(tab), tagOf(tab));
        } else {
            transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
        }
        // The commit is synchronous, so the next selectTab sees these fragments by tag at once.
        // Allowing state loss keeps it from throwing after the state has been saved.
        transaction.commitNowAllowingStateLoss();
    }

    private String tagOf(TabView tab) {
        // The tag comes from the tab's id entry name. For example, a view with id "home_tab" gives
        // "tab_home_tab".
        return "tab_" + getResources().getResourceEntryName(tab.getId());
    }

    private Fragment createTabFragment(TabView tab) {
        if (tab == binding.homeTab) {
            return WifiListFragment.Companion.createInstance();
        }
        if (tab == binding.videoTab) {
            return HaoTuVideoFragment.newInstance();
        } else if (tab == binding.girlTab) {
            return HaoTuTinyVideoFragment.newInstance();
        }
        // News and draw show the first source in their setting that the app has (csj: Pangle's
        // content SDK).
        if (tab == binding.newsTab) {
            // The setting is comma-separated and trimmed per entry. For example, "baidu, csj"
            // gives BaiduNewsFragment, because the first known source wins.
            for (String source : AppSettings.getTabNewsConfig().split(",")) {
                if ("csj".equals(source.trim())) {
                    return new NewsTabsFragment();
                } else if ("baidu".equals(source.trim())) {
                    return BaiduNewsFragment.newInstance();
                }
            }
        } else if (tab == binding.drawTab) {
            // The draw tab works the same way with "csj" and "ks". For example, "ks,csj" gives
            // KsContentFragment.
            for (String source : AppSettings.getTabDrawConfig().split(",")) {
                if ("csj".equals(source.trim())) {
                    return new DrawFragment();
                } else if ("ks".equals(source.trim())) {
                    return new KsContentFragment();
                }
            }
        }
        // If no source in the setting is known, or the tab is none of the above, the tab shows an
        // empty fragment.
        return new Fragment();
    }
}
