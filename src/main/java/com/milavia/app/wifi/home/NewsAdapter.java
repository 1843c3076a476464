/*
 * Binds news items as two kinds of rows. Items whose type is "mango_ad" become ad rows showing a
 * FunNativeAd from NativeAdCache, and all others become BaiduNewsCpuView rows that report
 * impressions and forward clicks to the item. When adLoopEnabled is true, each ad holder's
 * adLoopTask reposts itself on the shared handler every AppSettings.getAdNewsInterval() seconds.
 * Each repost slides the old ad out and a new one in. Scrolling or the host pausing clears every
 * pending post, while scroll idle or resume reschedules the visible ad holders through
 * refreshVisibleAds. adLoopEnabled must be set before the adapter is attached, because the scroll
 * listener and lifecycle observer are registered only in onAttachedToRecyclerView.
 */
package com.milavia.app.wifi.home;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.app.ad.NativeAdCache;
import com.milavia.app.ad.view.NewsAdContainerView;
import com.milavia.app.common.baidu.BaiduNewsCpuView;
import com.milavia.app.wifi.base.AppSettings;
import com.milavia.app.wifi.utils.DensityUtils;
import com.milavia.app.wifi.utils.LogUtils;
import com.wifi.bjyg.fengniao.R;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements LifecycleEventObserver {
  private List<IBasicCPUData> items = new ArrayList<>();
  private Context context;
  /**
   * One handler is shared by all ad holders, so removeCallbacksAndMessages(null) cancels every
   * holder's pending rotation at once; the no-argument constructor binds it to the looper of the
   * thread that creates the adapter.
   */
  private Handler handler = new Handler();
  private boolean adLoopEnabled = false;
  /**
   * Set on attach; until then refreshVisibleAds returns without doing anything.
   */
  private RecyclerView recyclerView;

  public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public NewsViewHolder(@NonNull View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
    }

    /**
     * The cast holds because onCreateViewHolder builds type-0 holders around a BaiduNewsCpuView;
     * an impression is reported on every bind, including rebinds of recycled rows.
     */
    public void bindData(IBasicCPUData data) {
      BaiduNewsCpuView nativeCPUView = (BaiduNewsCpuView) itemView;
      nativeCPUView.setItemData(data);
      data.onImpression(nativeCPUView);
    }

    @Override
    public void onClick(View v) {
      // getAdapterPosition gives -1 while the row is being removed or is not laid out yet, and the
      // guard drops clicks in that window.
      int index = this.getAdapterPosition();
      if (index > -1) {
        IBasicCPUData basicCPUData = items.get(index);
        basicCPUData.handleClick(v);
      }
    }
  }

  public class NewsAdViewHolder extends RecyclerView.ViewHolder {
    private FrameLayout adRoot;
    private NewsAdContainerView currentAdView;
    private NewsAdContainerView oldAdView;

    /**
     * One task per holder. When the loop is on and an ad is already showing, the old view moves
     * half a screen left while fading to 0 over 500 ms and is removed when the animation ends,
     * while a fresh view slides in from the right. The task then reschedules itself. When the
     * cache returns null nothing changes and nothing is rescheduled, so the loop waits until
     * scroll idle or resume restarts it.
     */
    private Runnable adLoopTask = new Runnable() {
      @Override
      public void run() {
        LogUtils.debug("loop ad");
        FunNativeAd ad = NativeAdCache.get("YOUR_CACHE_AD_SID").getNativeAd(context, "YOUR_NATIVE_AD_SID");
        if (ad != null) {
          if (adLoopEnabled) {
            if (currentAdView != null) {
              // slide the current ad out and the new one in
              oldAdView = currentAdView;
              currentAdView = null;
              oldAdView.animate()
                  .translationX(-DensityUtils.getScreenWidth() / 2F)
                  .alpha(0F)
                  .setDuration(500)
                  .setInterpolator(new LinearInterpolator())
                  .withEndAction(() -> removeOldAdView())
                  .start();
              showAd(ad, true);
            } else {
              showAd(ad, false);
            }
            scheduleNextAd();
          } else {
            showAd(ad, false);
          }
        }
      }

      private void removeOldAdView() {
        adRoot.removeView(oldAdView);
        oldAdView = null;
      }
    };

    public NewsAdViewHolder(@NonNull View view) {
      super(view);
      this.adRoot = view.findViewById(R.id.ad_root);
    }

    /**
     * Cancels this holder's pending post before running the task right away, so a rebind never
     * leaves two rotations queued.
     */
    public void bind() {
      handler.removeCallbacks(adLoopTask);
      adLoopTask.run();
    }

    /**
     * Reuses the current view when one exists, otherwise adds a new one. With anim, the view
     * starts one screen width to the right, fully off screen, and slides to 0 over 500 ms.
     */
    void showAd(FunNativeAd nativeAd, boolean anim) {
      if (currentAdView == null) {
        currentAdView = new NewsAdContainerView(context);
        adRoot.addView(currentAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      }
      currentAdView.showAd(nativeAd, null);
      if (anim) {
        currentAdView.setTranslationX(DensityUtils.getScreenWidth());
        currentAdView
            .animate()
            .translationX(0)
            .setDuration(500)
            .start();
      }
    }

    public void stopAdLoop() {
      handler.removeCallbacks(adLoopTask);
    }

    /**
     * Removing first keeps at most one pending post per holder. An interval of 0 or less turns
     * rotation off, and a post is made only while the host AppCompatActivity is RESUMED; for
     * example, an interval of 30 posts after 30 * 1000 = 30000 ms.
     */
    public void scheduleNextAd() {
      handler.removeCallbacks(adLoopTask);
      int interval = AppSettings.getAdNewsInterval();
      if (interval <= 0) {
        return;
      }
      if (context instanceof AppCompatActivity) {
        Lifecycle lifecycle = ((AppCompatActivity) context).getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.RESUMED) {
          handler.postDelayed(adLoopTask, interval * 1000L);
        }
      }
    }
  }


  /**
   * Only schedules the next rotation for each visible ad row and does not swap ads immediately;
   * layout managers other than LinearLayoutManager are skipped.
   */
  private void refreshVisibleAds() {
    if (recyclerView == null) {
      return;
    }
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof LinearLayoutManager) {
      LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
      int start = linearLayoutManager.findFirstVisibleItemPosition();
      int end = linearLayoutManager.findLastVisibleItemPosition();
      // An empty list reports -1 for both ends, where no holder is found.
      for (int i = start; i <= end; i++) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
        if (holder instanceof NewsAdViewHolder) {
          ((NewsAdViewHolder) holder).scheduleNextAd();
        }
      }
    }
  }

  /**
   * New rows are inserted at the old end, so 15 existing items plus a page of 15 report an
   * insertion at 15 with a count of 15.
   */
  public void appendItems(List<IBasicCPUData> list) {
    if (list != null) {
      int start = items.size();
      items.addAll(list);
      notifyItemRangeInserted(start, list.size());
    }
  }

  /**
   * The list is cleared even for null, leaving the adapter empty.
   */
  public void setItems(List<IBasicCPUData> list) {
    items.clear();
    if (list != null) {
      items.addAll(list);
    }
    notifyDataSetChanged();
  }

  public NewsAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Type 1 is used only when getType equals "mango_ad"; every other item, whatever its type,
    // becomes a news row.
    IBasicCPUData data = items.get(position);
    if ("mango_ad".equals(data.getType())) {
      return 1;
    }
    return 0;
  }

  public void setAdLoopEnabled(boolean adLoopEnabled) {
    this.adLoopEnabled = adLoopEnabled;
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    if (!adLoopEnabled) {
      return;
    }
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Loops restart only when scrolling stops, and every pending rotation is dropped while the
        // list moves.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          refreshVisibleAds();
        } else {
          handler.removeCallbacksAndMessages(null);
        }
      }
    });
    // Removing before adding keeps a repeated attach from registering the observer twice.
    if (context instanceof FragmentActivity) {
      Lifecycle lifecycle = ((FragmentActivity) context).getLifecycle();
      lifecycle.removeObserver(this);
      lifecycle.addObserver(this);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    IBasicCPUData data = items.get(position);
    if (holder instanceof NewsViewHolder) {
      ((NewsViewHolder) holder).bindData(data);
    } else if (holder instanceof NewsAdViewHolder) {
      ((NewsAdViewHolder) holder).bind();
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == 1) {
      View adView = LayoutInflater.from(context).inflate(R.layout.item_news_ad, parent, false);
      return new NewsAdViewHolder(adView);
    }
    return new NewsViewHolder(new BaiduNewsCpuView(context));
  }

  @Override
  public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
    // On resume, stale posts are cleared before the visible ad rows are rescheduled, so each gets
    // exactly one fresh post; on pause, all posts are dropped.
    if (event == Lifecycle.Event.ON_RESUME) {
      if (adLoopEnabled) {
        handler.removeCallbacksAndMessages(null);
        refreshVisibleAds();
      }
    } else if (event == Lifecycle.Event.ON_PAUSE) {
      if (adLoopEnabled) {
        handler.removeCallbacksAndMessages(null);
      }
    }
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    // Stops the rotation of an ad row that leaves the window, so no task runs for a view that is
    // off screen.
    if (holder instanceof NewsAdViewHolder) {
      ((NewsAdViewHolder) holder).stopAdLoop();
    }
  }
}
