/*
 * Hosts the video home screen: a tab strip over a pager with one page per channel. The channel
 * list comes from the cached JSON under "channel" or, when that is empty, from a bundled string
 * resource. It is trimmed by the SDK interactor's name filter and merged with custom channels into
 * mChannelData, which the pager adapter, the tab titles and the tab listener all read by the same
 * position. After the pager is built, requestChannels fetches a fresh list that only updates the
 * cache and the stored channel ids, so it takes effect the next time the view is created.
 */
package com.milavia.mango.video.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milavia.mango.video.R;
import com.milavia.mango.video.base.BaseFragment;
import com.milavia.mango.video.data.ApiExecutor;
import com.milavia.mango.video.data.ApiRequests;
import com.milavia.mango.video.data.ResponseCallback;
import com.milavia.mango.video.data.VideoCacheStore;
import com.milavia.mango.video.haotu.HaoTuVideoListFragment;
import com.milavia.mango.video.videoplayer.core.PlayerManager;
import com.milavia.mango.video.entity.ChannelInfo;
import com.milavia.mango.video.entity.CustomChannel;
import com.milavia.mango.video.util.JsonUtils;
import com.milavia.mango.video.util.ThreadUtils;
import com.milavia.mango.video.sdk.IReporter;
import com.milavia.mango.video.sdk.VideoSdk;
import com.milavia.mango.video.sdk.VideoSdkInteractor;
import com.milavia.mango.video.view.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Keep
public class VideoFragment extends BaseFragment {

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static VideoFragment newInstance() {
        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Holds ChannelInfo and CustomChannel objects in tab order. It is filled in onViewCreated and
     * read by position by the adapter and the tab listener, so its order defines both pages and
     * titles.
     */
    private List<Object> mChannelData = new ArrayList<>();

    /**
     * Sends a click event with the channel name under "item", and does nothing when the SDK has no
     * reporter. Only server channels reach this; custom channels are not reported.
     */
    private void reportCategory(ChannelInfo info) {
        IReporter reporter = VideoSdk.getInstance().getReporter();
        if (reporter == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("item", info.name);
        reporter.reportEventObject("click_video_page_item", map);
    }

    private void requestChannels() {
        ApiExecutor.enqueue(ApiRequests.channelListRequest(), new ResponseCallback<List<ChannelInfo>>() {

            @Override
            public void onSuccess(@Nullable List<ChannelInfo> response) {
                // The result is dropped once the fragment is no longer alive. saveChannels calls
                // getString, which needs an attached fragment.
                if (!isAlive()) {
                    return;
                }
                ThreadUtils.runOnMainThread(() -> saveChannels(response));
            }

            private void saveChannels(List<ChannelInfo> response) {
                // A missing or empty list leaves the previous cache untouched, so the older cache
                // or the bundled list stays in use.
                if (response == null || response.isEmpty()) {
                    return;
                }
                VideoCacheStore.setCache("channel", JsonUtils.toJson(response));
                // Recommend and beauty ids are found by comparing each name with localized string
                // resources. A channel matching neither is kept only in the cache, and if two
                // channels match the same name, the last one wins.
                for (ChannelInfo channelInfo : response) {
                    if (TextUtils.equals(getString(R.string.video_channel_recommend), channelInfo.name)) {
                        VideoCacheStore.setRecommendChannelId(channelInfo.id);
                    } else if (TextUtils.equals(getString(R.string.video_channel_beauty), channelInfo.name)) {
                        VideoCacheStore.setBeautyChannelId(channelInfo.id);
                    }
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable, boolean canceled) {

            }

        });
    }

    @Keep
    public boolean onBackPressed() {
        // Returns what the player manager decides for the "video" page tag, the same tag that
        // onDestroyView passes.
        return PlayerManager.getInstance().handleBackPress("video");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_sdk_video_fragment, null);
    }

    @Override
    public void onDestroyView() {
        // The player manager is told before the view is torn down, under the same "video" tag used
        // for back handling.
        PlayerManager.getInstance().onPageDestroyed("video");
        super.onDestroyView();
    }

    @Keep
    public void onHotVideoConfigChanged() {
        // Resets the stored page indexes and jumps to the first tab without animation. refresh
        // runs 500 ms later, after that switch, so it looks for the resumed fragment of the first
        // page. This needs the view to exist, since mViewPager is set only in onViewCreated.
        VideoCacheStore.resetChannelPageIndex();
        mViewPager.setCurrentItem(0, false);
        mViewPager.postDelayed(this::refresh, 500);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        // A non-empty cache written by an earlier requestChannels takes precedence over the
        // bundled default list.
        String cache = VideoCacheStore.getCache("channel");
        List<ChannelInfo> channels;
        if (!TextUtils.isEmpty(cache)) {
            channels = JsonUtils.fromJson(cache, ChannelInfo[].class);
        } else {
            channels = JsonUtils.fromJson(getString(R.string.video_channels),
                    ChannelInfo[].class);
        }
        // Removes at most one channel, because the loop stops at the first name the interactor
        // filters.
        Iterator<ChannelInfo> iterator = channels.iterator();
        VideoSdkInteractor interactor = VideoSdk.getInstance().getInteractor();
        while (iterator.hasNext()) {
            ChannelInfo info = iterator.next();
            if (interactor.filterChannelByName(info.name)) {
                iterator.remove();
                break;
            }
        }
        SparseArray<CustomChannel> customChannels = interactor.getCustomChannels();
        mChannelData.clear();
        // Custom channels are inserted at their SparseArray key, visited in ascending key order.
        // Example: channels A, B, C with custom X at key 1 and Y at key 9 give A, X, B, C, Y. Y is
        // appended because 9 is past the size of 4.
        if (customChannels != null && customChannels.size() > 0) {
            mChannelData.addAll(channels);
            for (int i = 0; i < customChannels.size(); i++) {
                int key = customChannels.keyAt(i);
                CustomChannel channel = customChannels.valueAt(i);
                if (key <= mChannelData.size()) {
                    mChannelData.add(key, channel);
                } else {
                    mChannelData.add(channel);
                }
            }
        } else {
            mChannelData.addAll(channels);
        }
        mViewPager.setAdapter(new ChannelPagerAdapter(getChildFragmentManager()));
        mViewPager.setCurrentItem(VideoSdk.getInstance().getInteractor().getMainPageInitPosition());
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Custom channels pass an empty id and skip the click event. Both kinds pass their
                // name and tab position to the interactor.
                Object object = mChannelData.get(tab.getPosition());
                String id = "";
                String name = "";
                if (object instanceof ChannelInfo) {
                    ChannelInfo info = (ChannelInfo) object;
                    id = info.id;
                    name = info.name;
                    reportCategory((ChannelInfo) object);
                } else if (object instanceof CustomChannel) {
                    CustomChannel customChannel = (CustomChannel) object;
                    name = customChannel.name;
                }
                VideoSdk.getInstance().getInteractor().onChannelChanged(id, name, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        requestChannels();
    }

    private class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        public ChannelPagerAdapter(@NonNull FragmentManager fm) {
            // Only the current page reaches the resumed state, which refresh depends on. Pages
            // outside the pager's offscreen range have their state saved and their fragments
            // destroyed.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return mChannelData.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // A server channel gets a list page for its id. A custom channel is created
            // reflectively through its class's no-argument constructor. If that fails, the error
            // is printed and, like any other unknown entry, the page falls back to the recommend
            // channel id stored by requestChannels.
            Object object = mChannelData.get(position);
            if (object instanceof ChannelInfo) {
                ChannelInfo channelInfo = (ChannelInfo) object;
                return HaoTuVideoListFragment.newInstance(channelInfo.id);
            } else if (object instanceof CustomChannel) {
                CustomChannel customChannel = (CustomChannel) object;
                try {
                    return customChannel.fragmentClazz.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return HaoTuVideoListFragment.newInstance(VideoCacheStore.getRecommendChannelId());
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same position lookup as getItem; unknown entries get an empty title.
            Object object = mChannelData.get(position);
            if (object instanceof ChannelInfo) {
                return ((ChannelInfo) object).name;
            } else if (object instanceof CustomChannel) {
                return ((CustomChannel) object).name;
            }
            return "";
        }

    }

    @Keep
    public void refresh() {
        // Does nothing when no HaoTuVideoListFragment is resumed, for example when a custom
        // channel page is current.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            // Only the first resumed HaoTuVideoListFragment is refreshed. With resume-only-current
            // paging, that is the visible page.
            if (fragment.isResumed() && fragment instanceof HaoTuVideoListFragment) {
                ((HaoTuVideoListFragment) fragment).refresh();
                break;
            }
        }
    }


}
