/*
 * Shows one Baidu content channel as a paged list. The feed comes from NativeCPUManager, and this
 * fragment is its listener. A first load, a pull-to-refresh or a load-more calls requestAd with
 * the current page. The result comes back through onAdLoaded or onAdError. On success, placeholder
 * objects are inserted between the items, which then replace or extend the adapter's list. A tip
 * animates in with the item count. Either way, finishLoading stops the spinners and adds a retry
 * view when the list is empty. The page counter is shared by these paths: refresh sets it to 1 and
 * each successful load advances it.
 */
package com.milavia.app.common.baidu;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.milavia.ad.sdk.g;
import com.milavia.app.common.CommonContext;
import com.milavia.app.common.R;
import com.milavia.app.common.base.BaseFragment;
import com.milavia.app.common.databinding.NewsChannelFragmentBinding;
import com.milavia.app.common.utils.DimensionUtil;
import com.milavia.mango.video.view.EmptyRetryView;
import com.milavia.mango.video.view.refresh.api.RefreshLayout;
import com.milavia.mango.video.view.refresh.listener.OnLoadMoreListener;
import com.milavia.mango.video.view.refresh.listener.OnRefreshListener;
import com.milavia.mango.video.view.refresh.custom.MFooter;
import com.milavia.mango.video.view.refresh.custom.MHeader;

import java.util.ArrayList;
import java.util.List;

public class BaiduNewsChannelFragment extends BaseFragment implements NativeCPUManager.CPUAdListener {

    private NewsChannelFragmentBinding binding;
    private EmptyRetryView emptyView;
    private NativeCPUManager cpuManager;
    /**
     * Created in onViewCreated, so any path that reaches toggleEmpty or onResume needs the view to
     * have been created first.
     */
    protected BaiduNewsAdapter adapter;
    // TAB id
    private int channelId;
    // 页码从1开始
    private int page = 1;

    /**
     * Runs after every load result, success or failure. It ends both the refresh and load-more
     * spinners and hides the loading text. The retry view is only added when the
     * adapter has no items.
     */
    private void finishLoading() {
        // Runs first, so the emptiness check sees the items that onAdLoaded has just set or
        // appended.
        toggleEmpty();
        // 界面回到最初状态
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        binding.loadingText.setVisibility(View.GONE);
        binding.loadingText.stop();
    }

    /**
     * Returns a new list with a plain Object placeholder before data index 1 and then before every
     * step-th index after it. With step 3 the placeholders go before indices 1, 4, 7, 10 and 13,
     * so 15 items become 20. With ad display turned off in the config it returns a plain copy. An
     * empty input gives an empty list, and a single item gets no placeholder.
     */
    private List<Object> insertAdPlaceholders(List<IBasicCPUData> datas, int step) {
        if (!CommonContext.getInstance().getConfig().isAdEnable()) {
            return new ArrayList<>(datas);
        }
        List<Object> result = new ArrayList<>();
        int size = datas.size();
        // Tracks the next index after 1 that gets a placeholder, offset by one: placeholders go
        // where n equals 1 + i, so 4, 7, 10 for step 3.
        int i = step;
        for (int n = 0; n < size; n++) {
            if (n == 1) {
                result.add(new Object());
            }
            if (n == 1 + i) {
                result.add(new Object());
                i += step;
            }
            result.add(datas.get(n));
        }
        return result;
    }

    private void hideRefreshTip() {
        if (this.isAlive()) {
            binding.refreshTip.setVisibility(View.GONE);
        }
    }

    private void showTipView() {
        binding.refreshTip.setVisibility(View.VISIBLE);
    }

    /**
     * Second half of the tip animation: after a one-second pause it slides the tip back up by
     * delta pixels, then hides it.
     */
    private void hideTipAfterDelay(int delta) {
        if (!this.isAlive()) {
            return;
        }
        binding.refreshTip.animate().setStartDelay(1000).translationY(-delta).withEndAction(
                () -> hideRefreshTip()
        ).start();
    }

    /**
     * Clears the retry view before asking the refresh layout for a new load, so no stale retry
     * view stays over the list while it loads.
     */
    private void onEmptyRetryClick(View view) {
        binding.container.removeView(emptyView);
        emptyView = null;
        binding.refreshLayout.autoRefresh();
    }

    /**
     * page is 1 for a first load or refresh, and after successful loads it is the next page; the
     * boolean passed here is fixed.
     */
    private void requestAd() {
        cpuManager.loadAd(page, channelId, true);
    }

    /**
     * The channel id is stored as a string and parsed to an int in onCreate.
     */
    public static BaiduNewsChannelFragment newInstance(String channel) {
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);
        BaiduNewsChannelFragment fragment = new BaiduNewsChannelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows how many items the last load returned. The tip starts 30dp above its place, slides
     * down, is made visible when the animation starts, and hands off to hideTipAfterDelay when it
     * ends.
     */
    private void showRefreshTip(int count) {
        binding.refreshTip.setText(getString(R.string.baidu_news_refresh_text, "" + count));
        int height = DimensionUtil.dp2px(getActivity(), 30);
        binding.refreshTip.setTranslationY(-height);
        // The start delay is reset to 0 because the same view animator keeps the 1000 ms delay set
        // by hideTipAfterDelay for later animations.
        binding.refreshTip.animate().setStartDelay(0).translationY(0).withStartAction(
                () -> showTipView()
        ).withEndAction(
                () -> hideTipAfterDelay(height)
        ).start();
    }


    /**
     * Removes any earlier retry view before the check, so at most one is ever attached. A failed
     * load that leaves earlier items in place therefore shows no retry view.
     */
    private void toggleEmpty() {
        if (emptyView != null) {
            binding.container.removeView(emptyView);
            emptyView = null;
        }
        if (adapter.getItemCount() == 0) {
            emptyView = new EmptyRetryView(getActivity());
            emptyView.setText(getString(R.string.common_tap_to_retry));
            emptyView.setOnClickListener(this::onEmptyRetryClick);
            binding.container.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * A failure leaves page unchanged, so the next load-more asks for the same page again.
     */
    @Override
    public void onAdError(String message, int code) {
        if (!this.isAlive()) {
            return;
        }
        finishLoading();
    }

    /**
     * The item count is read from the raw list, before placeholders are added, so 15 items give a
     * tip of 15 even though 20 rows are added.
     */
    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        if (!this.isAlive()) {
            return;
        }
        // A null or empty result leaves the list and page untouched. finishLoading below still
        // runs so the spinners stop.
        if (list != null && list.size() > 0) {
            List<Object> datas = insertAdPlaceholders(list, 3);
            // Page 1 means a first load or a refresh, so the list is replaced; later pages are
            // appended.
            if (page == 1) {
                adapter.setItems(datas);
            } else {
                adapter.appendItems(datas);
            }
            // Advanced only after a non-empty result. For example, page 1 loads and becomes 2, and
            // the next load-more requests page 2.
            page++;
            showRefreshTip(list.size());
        }
        finishLoading();
    }

    @Override
    public void onAdStatusChanged(String appPackageName) {
    }

    @Override
    public void onDisLikeAdClick(int position, String reason) {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments or a missing key leave the id at 0. A value that is not an integer
            // makes parseInt throw a NumberFormatException.
            channelId = Integer.parseInt(getArguments().getString("channel", "0"));
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        binding = NewsChannelFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row when returning to the fragment, once hasLoaded is set.
        if (hasLoaded) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 配置分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        // The divider is inset 10dp on each side, so it does not reach the screen edges.
        int margin = DimensionUtil.dp2px(getActivity(), 10);
        Drawable drawable = getResources().getDrawable(R.drawable.common_divider);
        itemDecoration.setDrawable(new InsetDrawable(drawable, margin, 0, margin, 0));
        binding.recyclerView.addItemDecoration(itemDecoration);

        // 配置Adapter
        adapter = new BaiduNewsAdapter(getActivity());
        adapter.setLoopEnabled(CommonContext.getInstance().getConfig().isLoopEnabled());
        binding.recyclerView.setAdapter(adapter);

        // 配置下拉刷新
        binding.refreshLayout.setRefreshHeader(new MHeader(getActivity()));
        binding.refreshLayout.setRefreshFooter(new MFooter(getActivity()));
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so onAdLoaded replaces the list instead of
                // appending.
                page = 1;
                requestAd();
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current page, which was already advanced by the last
                // successful load.
                requestAd();
            }
        });
        // 开启或关闭加载更多
        binding.refreshLayout.setEnableLoadMore(true);
        // Uses the application context, so the manager does not hold on to the activity.
        cpuManager = new NativeCPUManager(getActivity().getApplicationContext(),
                CommonContext.getInstance().getConfig().getBaiduAppId(), this);

        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        // 自定设置
        builder.setCustomUserId(g.d());
        builder.setDownloadAppConfirmPolicy(3);
        // 设置成false可以关闭落地页的黑暗模式广告
        cpuManager.setLpDarkMode(false);
        cpuManager.setRequestParameter(builder.build());
        // 设置超时
        cpuManager.setRequestTimeoutMillis(10000);
        // 设置返回的广告item数目
        cpuManager.setPageSize(15);
        // 请求广告
        requestAd();
    }

    /**
     * Only acts while resumed. It scrolls to the top and starts a refresh through the refresh
     * layout.
     */
    @Keep
    public void refresh() {
        if (isResumed()) {
            binding.recyclerView.scrollToPosition(0);
            binding.refreshLayout.autoRefresh();
        }
    }
}
