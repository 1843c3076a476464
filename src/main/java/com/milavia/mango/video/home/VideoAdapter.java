/*
 * Turns a list of Video entries into RecyclerView rows of two kinds: video rows and native ad
 * rows, chosen by Video.isAd. Video rows show a cover, counts and an optional lock label. In
 * selection mode they toggle membership in a shared selection set that is reported to
 * selectionListener; otherwise a click goes to onItemClickListener. Ad rows take ads from
 * NativeAdCache for the adapter's scene. When ad looping is on, one shared Handler reposts each
 * visible ad row's runnable so its ad rotates after a set interval. Scrolling, a row leaving the
 * window or the activity pausing cancel pending rotations, and scroll idle or resume schedule them
 * again for visible rows.
 */
package com.milavia.mango.video.home;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.app.ad.AdCallback;
import com.milavia.app.ad.NativeAdCache;
import com.milavia.app.ad.view.VideoAdContainerView;
import com.milavia.mango.video.R;
import com.milavia.mango.video.listener.OnItemClickListener;
import com.milavia.mango.video.listener.ResultCallback;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.util.DisplayUtils;
import com.milavia.mango.video.util.ImageLoader;
import com.milavia.mango.video.util.Logger;
import com.milavia.mango.video.util.VideoUtils;
import com.milavia.mango.video.sdk.VideoSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LifecycleEventObserver {

    private Context context;
    /**
     * Owned by the adapter: setVideos and appendVideos copy entries in, and every adapter position
     * indexes into this list.
     */
    private List<Video> videos = new ArrayList<>();
    private OnItemClickListener<Video> onItemClickListener;
    /**
     * Receives the same selectedVideos instance each time, after every toggle and after setVideos.
     */
    private ResultCallback<Set<Video>> selectionListener;
    /**
     * Membership relies on Video's equals and hashCode. setVideos does not clear it, so a
     * selection survives a data replacement.
     */
    private Set<Video> selectedVideos = new HashSet<>();
    /**
     * 1 shows the check boxes and makes clicks toggle selection; any other value sends clicks to
     * onItemClickListener.
     */
    private int selectMode = 0;
    /**
     * Shared by all ad rows, so removeCallbacksAndMessages(null) cancels every row's pending
     * rotation at once.
     */
    private Handler handler = new Handler();
    /**
     * onAttachedToRecyclerView reads this, so it must be set before the adapter is attached for
     * the scroll listener and lifecycle observer to be registered.
     */
    private boolean adLoopEnabled = false;
    private String adScene;
    private RecyclerView recyclerView;
    /**
     * Stays null when looping is off, because only the looping branch of onAttachedToRecyclerView
     * assigns it.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private boolean showLock = false;

    public VideoAdapter(Context context, String adScene) {
        this.context = context;
        this.adScene = adScene;
    }

    public void setAdLoopEnabled(boolean adLoopEnabled) {
        this.adLoopEnabled = adLoopEnabled;
    }

    /**
     * Positions outside the list are ignored without error.
     */
    public void updateVideo(int pos, Video video) {
        if (pos >= 0 && pos < videos.size()) {
            videos.set(pos, video);
            notifyItemChanged(pos);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<Video> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The position must be in range, or get throws IndexOutOfBoundsException. The entry is changed
     * in place and no notify call is made, so bound rows are not redrawn.
     */
    public void setPlayUrl(String playUrl, int position) {
        videos.get(position).playUrl = playUrl;
    }

    /**
     * A null list leaves the adapter empty. The listener is told again, with the unchanged
     * selection set.
     */
    public void setVideos(List<Video> videos) {
        this.videos.clear();
        if (videos != null) {
            this.videos.addAll(videos);
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onResult(selectedVideos);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The codes 1 (ad) and 0 (video) must match the ones onCreateViewHolder checks.
        if (videos.get(position).isAd()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setShowLock(boolean showLock) {
        this.showLock = showLock;
    }

    /**
     * Both the check box and the whole row are routed to the same onClick.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView selectBox;
        ImageView coverView;
        TextView titleView;
        TextView authorView;
        TextView playNumView;
        TextView durationView;
        TextView lockLabel;
        int coverHeight;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            selectBox = itemView.findViewById(R.id.select);
            coverView = itemView.findViewById(R.id.cover);
            titleView = itemView.findViewById(R.id.title);
            authorView = itemView.findViewById(R.id.author);
            playNumView = itemView.findViewById(R.id.play_num);
            durationView = itemView.findViewById(R.id.duration);
            lockLabel = itemView.findViewById(R.id.label);
            selectBox.setOnClickListener(this);
            itemView.setOnClickListener(this);

            // Covers are requested at 80dp high and 16:9 wide; with 240px that is 240 * 16 / 9 =
            // 426px, since integer division drops the fraction.
            coverHeight = DisplayUtils.dp2px(80f);
        }

        public void bind(Video video) {
            titleView.setText(video.title);
            playNumView.setText(context.getResources().getString(R.string.play_num, VideoUtils.formatCount(video.playNum)));
            durationView.setText(VideoUtils.formatDuration(video.duration));
            authorView.setText(video.getAuthor());

            selectBox.setVisibility(selectMode == 1 ? View.VISIBLE : View.GONE);
            selectBox.setImageResource(selectedVideos.contains(video) ? R.drawable.video_check : R.drawable.video_check_nor);
            ImageLoader.loadImage(coverView,
                    video.cover,
                    R.drawable.video_bg_placeholder,
                    coverHeight * 16 / 9,
                    coverHeight);

            if (showLock && video.isLocked()) {
                lockLabel.setVisibility(View.VISIBLE);
            } else {
                lockLabel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // NO_POSITION is returned while the row is being removed or before layout; reading
            // videos with it would throw.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            Video video = videos.get(adapterPosition);
            // The icon is changed directly instead of rebinding the row, so the row's other views
            // are left untouched.
            if (selectMode == 1) {
                if (selectedVideos.contains(video)) {
                    selectedVideos.remove(video);
                    selectBox.setImageResource(R.drawable.video_check_nor);
                } else {
                    selectedVideos.add(video);
                    selectBox.setImageResource(R.drawable.video_check);
                }

                if (selectionListener != null) {
                    selectionListener.onResult(selectedVideos);
                }
            } else {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(video, adapterPosition);
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept even when looping is off, because refreshVisibleAds needs it.
        this.recyclerView = recyclerView;
        if (!adLoopEnabled) {
            return;
        }

        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle schedules rotation for the ad rows now on screen; dragging or settling
                // cancels all pending rotations, so ads do not change while the list moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshVisibleAds();
                } else {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });

        // Only a FragmentActivity context gets resume and pause handling; with any other context,
        // rotation is driven only by scrolling and binding.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            Lifecycle lifecycle = activity.getLifecycle();
            // Removing first keeps a single registration across repeated attaches. When the
            // observer is added back, it is brought up to the current lifecycle state.
            lifecycle.removeObserver(this);
            lifecycle.addObserver(this);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Video video = videos.get(position);
        // Ad rows ignore the Video and pull a fresh ad on every bind.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bind(video);
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).refreshAd();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.video_sdk_item_video_ad, parent, false));
        }
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.video_sdk_item_video, parent, false));
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // On resume, all pending runs are dropped, then the visible ad rows are scheduled afresh;
        // on pause, everything is cancelled so no rotation runs in the background.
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
        // Only this row's runnable is cancelled; other rows keep their schedules.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).cancelAdLoop();
        }
    }

    /**
     * currentAdView is the ad on show; retiringAdView is the one sliding out during a rotation.
     * Both live in adContainer.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        private VideoAdContainerView currentAdView;
        private VideoAdContainerView retiringAdView;
        private FrameLayout adContainer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_root);
        }

        // Loads the next native ad; while looping, the shown ad slides out and the new one slides in.
        private Runnable adLoopRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.debug("loop ad");
                // If the cache yields no ad, nothing changes and, while looping, no next run is
                // scheduled, so this row stops rotating until it is bound or scheduled again.
                String sid = VideoSdk.getInstance().getInteractor().getNativeHighPrioritySid();
                FunNativeAd nativeAd = NativeAdCache.get(adScene).getNativeAd(context, sid);
                if (nativeAd != null) {
                    if (adLoopEnabled) {
                        if (currentAdView != null) {
                            // The shown view moves to retiringAdView and currentAdView is cleared,
                            // so showAd builds a fresh view. For 500ms the old view slides left by
                            // half the screen width and fades, while the new one slides in from
                            // the right.
                            retiringAdView = currentAdView;
                            currentAdView = null;
                            retiringAdView.animate()
                                    .translationX(-DisplayUtils.getScreenWidth() / 2f)
                                    .alpha(0f)
                                    .setDuration(500)
                                    .setInterpolator(new LinearInterpolator())
                                    .withEndAction(() -> removeRetiringAdView())
                                    .start();

                            showAd(nativeAd, true);
                        } else {
                            showAd(nativeAd, false);
                        }

                        scheduleNextAd();
                    } else {
                        // Without looping, the ad goes into the existing view with no animation,
                        // and no later run is scheduled.
                        showAd(nativeAd, false);
                    }
                }
            }

            // Runs when the slide-out animation ends; it detaches the old view and clears the
            // field.
            private void removeRetiringAdView() {
                adContainer.removeView(retiringAdView);
                retiringAdView = null;
            }
        };

        /**
         * Cancels any pending run and then runs at once, so a bound row shows an ad right away
         * and, when looping, starts a fresh interval.
         */
        public void refreshAd() {
            handler.removeCallbacks(adLoopRunnable);
            adLoopRunnable.run();
        }

        void showAd(FunNativeAd ad, boolean animateIn) {
            // Reuses the shown view if there is one. Otherwise it adds one that is full width and
            // wraps its height.
            if (currentAdView == null) {
                currentAdView = new VideoAdContainerView(context);
                adContainer.addView(currentAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The callback only logs when the ad is shown.
            currentAdView.showAd(ad, new AdCallback() {
                @Override
                public void onShown(String s) {
                    Log.e("FunAd", "on show " + ad);
                }
            });

            if (animateIn) {
                // Starts one screen width to the right and slides to its resting place over 500ms.
                currentAdView.setTranslationX(DisplayUtils.getScreenWidth());
                currentAdView.animate()
                        .translationX(0)
                        .setDuration(500)
                        .start();
            }
        }

        public void cancelAdLoop() {
            handler.removeCallbacks(adLoopRunnable);
        }

        public void scheduleNextAd() {
            // Removing first keeps at most one pending run per row. The interval is in seconds, so
            // 30 posts after 30000ms; zero or a negative value schedules nothing.
            handler.removeCallbacks(adLoopRunnable);
            int adInterval = VideoSdk.getInstance().getInteractor().getVideoDetailAdInterval();
            if (adInterval > 0) {
                handler.postDelayed(adLoopRunnable, 1000L * adInterval);
            }
        }
    }

    private void refreshVisibleAds() {
        // Only a LinearLayoutManager or a subclass is handled; with any other layout manager, no
        // ad row is scheduled.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            // The range is inclusive. A position whose holder is not found gives null and is
            // skipped. The rows are scheduled rather than refreshed, so the current ad stays until
            // the interval passes.
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(i);
                if (vh instanceof AdViewHolder) {
                    ((AdViewHolder) vh).scheduleNextAd();
                }
            }
        }
    }

    public void appendVideos(List<Video> videos) {
        if (videos != null) {
            // Only the new range is notified: with 10 rows present and 5 added, rows 10 to 14 are
            // inserted. The selection listener is not called here.
            int posStart = this.videos.size();
            this.videos.addAll(videos);
            notifyItemRangeInserted(posStart, videos.size());
        }
    }
}
