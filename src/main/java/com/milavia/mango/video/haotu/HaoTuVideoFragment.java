/*
 * Shows video channels as tabs over a view pager and refreshes the stored channel list in the
 * background. onViewCreated loads the channel list from the cache, or from a bundled string
 * resource if the cache is empty. It removes the first channel the SDK interactor filters out and
 * merges in the interactor's custom channels. The result goes into mChannelData, which the pager
 * adapter and the tab listener both index by position. requestChannels then stores a fresh list in
 * the cache, and that list is only read the next time the view is created.
 */
package com.milavia.mango.video.haotu;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.milavia.mango.video.R;
import com.milavia.mango.video.databinding.VideoFragmentBinding;
import com.milavia.mango.video.base.BaseFragment;
import com.milavia.mango.video.data.ResponseCallback;
import com.milavia.mango.video.data.VideoCacheStore;
import com.milavia.mango.video.videoplayer.core.PlayerManager;
import com.milavia.mango.video.entity.ChannelInfo;
import com.milavia.mango.video.entity.CustomChannel;
import com.milavia.mango.video.util.JsonUtils;
import com.milavia.mango.video.haotu.api.SignedApiClient;
import com.milavia.mango.video.sdk.IReporter;
import com.milavia.mango.video.sdk.VideoSdk;
import com.milavia.mango.video.sdk.VideoSdkInteractor;
import com.milavia.mango.video.view.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

@Keep
public class HaoTuVideoFragment extends BaseFragment {
    private VideoFragmentBinding mBinding;
    /**
     * Holds ChannelInfo and CustomChannel objects mixed together. Its order is the tab order, and
     * the adapter and the tab listener both read it by tab position.
     */
    private List<Object> mChannelData = new ArrayList<>();

    public static HaoTuVideoFragment newInstance() {
        Bundle args = new Bundle();
        HaoTuVideoFragment fragment = new HaoTuVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Keep
    public boolean onBackPressed() {
        // Back handling is delegated to the player manager under the "video" key; its result is
        // returned unchanged.
        return PlayerManager.getInstance().handleBackPress("video");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        mBinding = VideoFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefer the cached channel list; fall back to the bundled default
        String channelCache = VideoCacheStore.getCache("haotu_channel");
        List<ChannelInfo> channelList;
        if (!TextUtils.isEmpty(channelCache)) {
            channelList = JsonUtils.fromJson(channelCache, ChannelInfo[].class);
        } else {
            channelList = JsonUtils.fromJson(getString(R.string.video_channels_haotu), ChannelInfo[].class);
        }
        VideoSdkInteractor interactor = VideoSdk.getInstance().getInteractor();
        // Only the first channel the interactor filters is removed. The loop stops after that
        // removal, so any later channel that also matches stays in the list.
        for (Iterator<ChannelInfo> iterator = channelList.iterator(); iterator.hasNext();) {
            ChannelInfo channel = iterator.next();
            if(interactor.filterChannelByName(channel.name)) {
                iterator.remove();
                break;
            }
        }
        // Custom channels are inserted at the index given by their key
        SparseArray<CustomChannel> customChannels = interactor.getCustomChannels();
        mChannelData.clear();
        // SparseArray keys come in ascending order, and each insert shifts the entries after it.
        // For example, with channels [A,B,C] and custom keys 1 and 10, X goes to index 1, giving
        // [A,X,B,C]. Then 10 is larger than the size of 4, so Y is appended, giving [A,X,B,C,Y].
        if (customChannels != null && customChannels.size() > 0) {
            mChannelData.addAll(channelList);
            for (int i = 0; i < customChannels.size(); i++) {
                int index = customChannels.keyAt(i);
                CustomChannel channel = customChannels.valueAt(i);
                if (index <= mChannelData.size()) {
                    mChannelData.add(index, channel);
                } else {
                    mChannelData.add(channel);
                }
            }
        } else {
            mChannelData.addAll(channelList);
        }
        // With this behavior only the visible page is resumed. refresh() depends on that when it
        // picks the resumed child fragment.
        mBinding.viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return mChannelData.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // A ChannelInfo page becomes a list fragment for its id, and a CustomChannel page
                // is built with its class's no-argument constructor. An unknown type, or a
                // reflection failure, falls through to a list fragment for the fixed id "15020".
                Object obj = mChannelData.get(position);
                if (obj instanceof ChannelInfo) {
                    return HaoTuVideoListFragment.newInstance(((ChannelInfo) obj).id);
                } else if (obj instanceof CustomChannel) {
                    CustomChannel channel = (CustomChannel) obj;
                    try {
                        return channel.fragmentClazz.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return HaoTuVideoListFragment.newInstance("15020");
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                Object obj = mChannelData.get(position);
                if (obj instanceof ChannelInfo) {
                    return ((ChannelInfo) obj).name;
                } else if (obj instanceof CustomChannel) {
                    return ((CustomChannel) obj).name;
                }
                // Objects of any other type get an empty tab title.
                return "";
            }
        });
        // The tabs are created from the adapter's page titles, so the adapter has to be set before
        // this call.
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager);
        mBinding.tabLayout.addOnTabSelectedListener(new TabLayout.TabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // categoryId stays empty for custom channels, and only ChannelInfo selections
                // reach the event reporter. The interactor is told about every selection, together
                // with its tab position.
                Object obj = mChannelData.get(tab.getPosition());
                String categoryId = "";
                String categoryName = "";
                if (obj instanceof ChannelInfo) {
                    ChannelInfo channel = (ChannelInfo) obj;
                    categoryId = channel.id;
                    categoryName = channel.name;
                    reportCategory(channel);
                } else if (obj instanceof CustomChannel) {
                    categoryName = ((CustomChannel) obj).name;
                }
                VideoSdk.getInstance().getInteractor().onChannelChanged(categoryId, categoryName, tab.getPosition());
            }
        });
        requestChannels();
    }

    private void reportCategory(ChannelInfo channel) {
        // The event is skipped without error when the SDK has no reporter.
        IReporter reporter = VideoSdk.getInstance().getReporter();
        if (reporter != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("item", channel.name);
            reporter.reportEventObject("click_video_page_item", map);
        }
    }
    
    // Refreshes the cached channel list for the next launch
    private void requestChannels() {
        // The signed request is split into headers (first) and body (second), and both are passed
        // to the channel call.
        Pair<Map<String, String>, RequestBody> pair = SignedApiClient.buildSignedRequest(null);
        SignedApiClient.enqueueCall(SignedApiClient.getApi().getChannels(pair.first, pair.second), new ResponseCallback<List<ChannelInfo>>(){

            @Override
            public void onSuccess(@Nullable List<ChannelInfo> data) {
                // The isAlive check comes before getString, which needs an attached fragment.
                if(!isAlive()) return;
                // A null or empty reply leaves the cache as it is, and failures are ignored. The
                // tabs on screen never change here, because the cache is only read in
                // onViewCreated.
                if(data != null && !data.isEmpty()) {
                    VideoCacheStore.setCache("haotu_channel", JsonUtils.toJson(data));
                    // The hot videos of the list are taken from the recommend channel.
                    for (ChannelInfo channel : data) {
                        // Each channel whose name equals the recommend string sets the id, so if
                        // several match, the last one wins.
                        if (TextUtils.equals(getString(R.string.video_channel_recommend), channel.name)) {
                            VideoCacheStore.setRecommendChannelId(channel.id);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@Nullable Throwable e, boolean fromApi) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The player manager is told the page is gone before the base class tears the view down.
        PlayerManager.getInstance().onPageDestroyed("video");
        super.onDestroyView();
    }

    @Keep
    public void refresh() {
        // Only the first resumed list fragment is refreshed. Under the resume-only-current
        // behavior that is the visible page. A visible custom-channel fragment gets no refresh.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment.isResumed() && fragment instanceof HaoTuVideoListFragment) {
                ((HaoTuVideoListFragment) fragment).refresh();
                break;
            }
        }
    }

}
