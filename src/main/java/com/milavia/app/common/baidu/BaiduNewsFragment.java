/*
 * Holds a tab bar over a view pager, with one BaiduNewsChannelFragment per channel. Channel ids
 * and tab titles come from two string-array resources, matched by position. The pager's bottom
 * margin comes from the static bottomMargin, read when the view is created. refresh passes the
 * request to whichever channel page is currently resumed. Tab selections and each resume are
 * reported to the app config.
 */
package com.milavia.app.common.baidu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.milavia.app.common.CommonContext;
import com.milavia.app.common.R;
import com.milavia.app.common.base.BaseFragment;
import com.milavia.app.common.databinding.NewsFragmentBinding;
import com.google.android.material.tabs.TabLayout;

/**
 * 新闻
 */
public class BaiduNewsFragment extends BaseFragment {

    /**
     * Read only in onCreateView, so it must be set before this fragment's view is created to take
     * effect.
     */
    public static int bottomMargin;
    private NewsFragmentBinding binding;

    @Keep
    public static BaiduNewsFragment newInstance() {

        Bundle args = new Bundle();

        BaiduNewsFragment fragment = new BaiduNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        binding = NewsFragmentBinding.inflate(inflater, container, false);
        // Assumes the pager's layout params are margin params, or the cast throws.
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) binding.viewPager.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        binding.viewPager.setLayoutParams(layoutParams);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        // Logs a show event on every resume, not only the first.
        super.onResume();
        // 页面曝光日志
        CommonContext.getInstance().getConfig().onEvent("baidu_news_show");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page count comes from the names array, so the ids array must have at least as many
        // entries or getItem goes out of bounds.
        String[] channelIds = getResources().getStringArray(R.array.baidu_news_channel_ids);
        String[] channels = getResources().getStringArray(R.array.baidu_news_channel_names);
        // Keeps up to three pages on each side of the current one alive, so switching tabs nearby
        // does not reload them.
        binding.viewPager.setOffscreenPageLimit(3);
        // With this behavior only the visible page reaches the resumed state. refresh relies on
        // that to find the current channel.
        binding.viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return BaiduNewsChannelFragment.newInstance(channelIds[position]);
            }

            @Override
            public @Nullable
            CharSequence getPageTitle(int position) {
                return channels[position];
            }

            @Override
            public int getCount() {
                return channels.length;
            }
        });
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabItem) {
                // Reports the position of the newly selected tab to the config.
                CommonContext.getInstance().getConfig().onChannelTabSelected(tabItem.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabItem) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tabItem) {
            }
        });
    }

    @Keep
    public void refresh() {
        // Refreshes only the first resumed channel fragment found, which is the visible tab.
        // Nothing happens if none is resumed.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child.isResumed()) {
                if (child instanceof BaiduNewsChannelFragment) {
                    ((BaiduNewsChannelFragment) child).refresh();
                    break;
                }
            }
        }
    }
}
