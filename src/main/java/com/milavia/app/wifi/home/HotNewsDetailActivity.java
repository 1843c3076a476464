/*
 * Shows a paged news feed for a keyword passed in the intent under EXTRA_KEYWORD, requested
 * through NativeCPUManager in pages of 15. Each loadNextPage call requests the page at pageIndex,
 * and the answer arrives through the CPUAdListener callbacks. onAdLoaded replaces the list for
 * page 1, appends for later pages, and moves pageIndex forward only when the page had items. Both
 * success and error end in finishLoading, which stops the refresh-layout indicators, hides the
 * loading animation and shows a tap-to-retry view while the adapter is empty. Pull-to-refresh is
 * off, so further pages come only from load-more or retry.
 */
package com.milavia.app.wifi.home;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.milavia.ad.sdk.g;
import com.milavia.app.wifi.base.AppSettings;
import com.milavia.app.wifi.databinding.ActivityHotNewsBinding;
import com.milavia.app.wifi.utils.DensityUtils;
import com.milavia.app.wifi.view.refresh.MFooter;
import com.milavia.mango.video.base.BaseActivity;
import com.milavia.mango.video.view.EmptyRetryView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.wifi.bjyg.fengniao.R;

import java.util.List;

public class HotNewsDetailActivity extends BaseActivity implements NativeCPUManager.CPUAdListener {
  /**
   * Intent extra key for the search keyword, which also becomes the title bar text.
   */
  public static String EXTRA_KEYWORD = "hot";
  private ActivityHotNewsBinding binding;
  private NativeCPUManager cpuManager;
  /**
   * Next page to request, starting at 1; it stays put after an error or an empty page, so the next
   * load asks for the same page again.
   */
  private int pageIndex = 1;
  private NewsAdapter newsAdapter;
  private EmptyRetryView emptyView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityHotNewsBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    int margin = DensityUtils.dp2px(10.0F);
    // The inset keeps each divider 10dp away from both sides of the list.
    itemDecoration.setDrawable(new InsetDrawable(getResources().getDrawable(R.drawable.bg_divider), margin, 0, margin, 0));
    binding.recyclerView.addItemDecoration(itemDecoration);
    newsAdapter = new NewsAdapter(this);
    // With the loop off, NewsAdapter registers no scroll listener or lifecycle observer, so its ad
    // rows show one ad and never rotate.
    newsAdapter.setAdLoopEnabled(false);
    binding.recyclerView.setAdapter(newsAdapter);

    binding.refreshLayout.setEnableRefresh(false);
    binding.refreshLayout.setRefreshFooter(new MFooter(this));
    binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadNextPage();
      }
    });
    binding.refreshLayout.setEnableLoadMore(true);

    String keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
    binding.titleBar.setTitle(keyword);
    cpuManager = new NativeCPUManager(getApplicationContext(), AppSettings.getBaiduCpuAppIdNews(), this);
    CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
    String deviceUniqueID = g.d();
    // 传入客户自定义的用户ID
    builder.setCustomUserId(deviceUniqueID);
    //设置APP下载的二次确认弹窗
    builder.setDownloadAppConfirmPolicy(3);
    builder.setListScene(15);
    builder.setKeyWords(keyword);
    cpuManager.setRequestParameter(builder.build());
    // Requests time out after 10 * 1000 = 10000 ms, which then reports through onAdError.
    cpuManager.setRequestTimeoutMillis(10 * 1000);
    cpuManager.setPageSize(15);
    cpuManager.setLpDarkMode(false);
    binding.loading.setVisibility(View.VISIBLE);
    // The cast requires the loading view's drawable to be an AnimationDrawable; it is hidden again
    // in finishLoading.
    AnimationDrawable loadingDrawable = (AnimationDrawable) binding.loading.getDrawable();
    loadingDrawable.start();
    loadNextPage();
  }

  /**
   * Removes the retry view first, then autoLoadMore fires the load-more listener, which calls
   * loadNextPage with the unchanged pageIndex.
   */
  private void onRetryClick(View v) {
    binding.contentLayout.removeView(emptyView);
    emptyView = null;
    binding.refreshLayout.autoLoadMore();
  }

  private void finishLoading() {
    toggleEmpty();
    binding.refreshLayout.finishRefresh();
    binding.refreshLayout.finishLoadMore();
    binding.loading.setVisibility(View.GONE);
  }

  /**
   * The call returns at once; its outcome arrives later in onAdLoaded or onAdError.
   */
  private void loadNextPage() {
    cpuManager.loadAd(pageIndex, 1022, true);
  }

  private void toggleEmpty() {
    // Any earlier retry view is removed first, so at most one is attached at a time.
    if (emptyView != null) {
      binding.contentLayout.removeView(emptyView);
      emptyView = null;
    }
    if (newsAdapter.getItemCount() == 0) {
      emptyView = new EmptyRetryView(this);
      emptyView.setText(getString(R.string.tap_to_retry));
      emptyView.setOnClickListener(this::onRetryClick);
      binding.contentLayout.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }

  @Override
  public void onAdError(String message, int code) {
    // Callbacks can arrive after the screen is gone; when isAlive reports false the views are left
    // untouched.
    if (!isAlive()) {
      return;
    }
    finishLoading();
  }

  @Override
  public void onAdLoaded(List<IBasicCPUData> list) {
    if (!isAlive()) {
      return;
    }
    // A null or empty page only ends the loading state, so an empty first page leaves the retry
    // view on screen.
    if (list != null && list.size() > 0) {
      if (pageIndex == 1) {
        newsAdapter.setItems(list);
      } else {
        newsAdapter.appendItems(list);
      }
      pageIndex++;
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
  public void onVideoDownloadSuccess() {

  }

  @Override
  public void onVideoDownloadFailed() {

  }
}
