/*
 * Fills a RecyclerView with Baidu content items (IBasicCPUData) mixed with ad rows, and any other
 * object becomes an ad slot. Each ad holder takes an ad from NativeAdCache when bound. With
 * looping on, it reposts itself every loop interval, sliding the old ad out left and the new one
 * in from the right. Scroll, pause and detach cancel pending swaps, while scroll idle and resume
 * reschedule the holders on screen.
 */
package com.milavia.app.common.baidu;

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
import com.milavia.app.common.CommonContext;
import com.milavia.app.common.R;
import com.milavia.app.common.utils.DimensionUtil;
import com.milavia.app.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaiduNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LifecycleEventObserver {

    private List<Object> items = new ArrayList<>();
    private Context context;
    /**
     * new Handler() binds to the constructing thread's looper. Every ad holder posts here, so
     * removeCallbacksAndMessages(null) stops all their loops at once.
     */
    private Handler handler = new Handler();
    private RecyclerView recyclerView;
    /**
     * Must be set before the adapter is attached, because onAttachedToRecyclerView reads it once
     * to register the listeners. The loop runnable rereads it on every run.
     */
    private boolean loopEnabled = false;

    public BaiduNewsAdapter(Context context) {
        this.context = context;
    }

    public void appendItems(List<Object> list) {
        if (list != null) {
            int start = items.size();
            items.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void setItems(List<Object> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 10 and 20 pair with onCreateViewHolder, which builds an ad row only for 20; the object
        // behind an ad row is never read.
        if (items.get(position) instanceof IBasicCPUData) {
            return 10;
        }
        return 20;
    }

    public void setLoopEnabled(boolean enabled) {
        loopEnabled = enabled;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (!loopEnabled) {
            return;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshVisibleAds();
                } else {
                    // Dragging or settling cancels every pending swap, so no ad changes while the
                    // list moves.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });

        if (context instanceof FragmentActivity) {
            Lifecycle lifecycle = ((FragmentActivity) context).getLifecycle();
            // Removing first leaves one registration if the adapter is attached again. A context
            // that is not a FragmentActivity gets no pause or resume handling.
            lifecycle.removeObserver(this);
            lifecycle.addObserver(this);
        }
    }

    /**
     * Only a LinearLayoutManager is handled. Each ad holder on screen restarts a full-interval
     * wait rather than swapping at once, and positions without a laid-out holder return null and
     * fail the instanceof check.
     */
    private void refreshVisibleAds() {
        if (recyclerView == null) {
            return;
        }
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linerMgr = (LinearLayoutManager) layoutManager;
            // Both positions are -1 when nothing is visible, where no holder is found.
            int first = linerMgr.findFirstVisibleItemPosition();
            int last = linerMgr.findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof AdViewHolder) {
                    ((AdViewHolder) holder).scheduleLoop();
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CpuViewHolder) {
            CpuViewHolder cpuHolder = (CpuViewHolder) holder;
            cpuHolder.bindData((IBasicCPUData) items.get(position));
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // Binding an ad row loads an ad at once instead of waiting for the loop.
            adHolder.refresh();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 20) {
            View view = LayoutInflater.from(context).inflate(R.layout.baidu_news_ad_item, parent, false);
            return new AdViewHolder(view);
        } else {
            return new CpuViewHolder(new BaiduNewsCpuView(context));
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            if (loopEnabled) {
                // Drops all pending posts and reschedules visible holders, and each posts only
                // while the activity is RESUMED.
                handler.removeCallbacksAndMessages(null);
                refreshVisibleAds();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (loopEnabled) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).cancelLoop();
        }
    }

    public class CpuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CpuViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bindData(IBasicCPUData data) {
            BaiduNewsCpuView newsView = (BaiduNewsCpuView) itemView;
            newsView.setItemData(data);
            // Reports an impression on every bind, including when the row scrolls back into view.
            data.onImpression(newsView);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION while the item is being removed or rebound; clicks in that
            // window are ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Looks up the item at the current position, so the click goes to whatever row is
                // there now.
                Object item = items.get(position);
                if (item instanceof IBasicCPUData) {
                    ((IBasicCPUData) item).handleClick(v);
                }
            }
        }
    }

    /**
     * adContainer is the shown ad, and outgoingContainer holds the previous one only while it
     * slides out, until it leaves adRoot.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout adRoot;
        private NewsAdContainerView adContainer;
        private NewsAdContainerView outgoingContainer;

        /**
         * A null ad changes nothing and does not reschedule, so this holder stays idle until
         * rebound, scroll idle or resume. With looping off, the ad is shown in place once.
         */
        private Runnable loopRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.debug("loop ad");
                FunNativeAd ad = NativeAdCache.get(CommonContext.getInstance().getConfig().getNativeSid())
                        .getNativeAd(context, CommonContext.getInstance().getConfig().getAdSlotId());
                if (ad != null) {
                    if (loopEnabled) {
                        if (adContainer != null) {
                            // move out
                            outgoingContainer = adContainer;
                            adContainer = null;
                            outgoingContainer.animate().translationX(-DimensionUtil.getScreenWidth(context) / 2f).alpha(0)
                                    .setDuration(500)
                                    .setInterpolator(new LinearInterpolator())
                                    .withEndAction(() -> removeContainer()).start();
                            // new ad in
                            showAd(ad, true);
                        } else {
                            showAd(ad, false);
                        }
                        scheduleLoop();
                    } else {
                        showAd(ad, false);
                    }
                }
            }

            private void removeContainer() {
                adRoot.removeView(outgoingContainer);
                outgoingContainer = null;
            }
        };

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adRoot = itemView.findViewById(R.id.ad_root);
        }

        public void refresh() {
            // Removes any pending post first, so a rebind leaves at most one timer.
            handler.removeCallbacks(loopRunnable);
            loopRunnable.run();
        }

        void showAd(FunNativeAd ad, boolean animate) {
            // Refills the current container; a new one is added only on first show or after a swap
            // cleared it.
            if (adContainer == null) {
                adContainer = new NewsAdContainerView(context);
                adRoot.addView(adContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            adContainer.showAd(ad, null);
            if (animate) {
                adContainer.setTranslationX(DimensionUtil.getScreenWidth(context));
                adContainer.animate().translationX(0).setDuration(500).start();
            }
        }

        public void cancelLoop() {
            handler.removeCallbacks(loopRunnable);
        }

        public void scheduleLoop() {
            handler.removeCallbacks(loopRunnable);
            // Posts only for a RESUMED AppCompatActivity and a positive interval; otherwise the
            // loop stops here. Seconds are multiplied as long, so 30 becomes 30000 ms.
            if (context instanceof AppCompatActivity) {
                int loopInterval = CommonContext.getInstance().getConfig().getLoopInterval();
                Lifecycle lifecycle = ((AppCompatActivity) context).getLifecycle();
                if (lifecycle.getCurrentState() == Lifecycle.State.RESUMED && loopInterval > 0) {
                    handler.postDelayed(loopRunnable, loopInterval * 1000l);
                }
            }
        }
    }
}
