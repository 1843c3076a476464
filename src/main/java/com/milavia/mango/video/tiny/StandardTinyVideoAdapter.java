/*
 * Shows a list of Video items in a RecyclerView, using one holder type for items whose isAd() is
 * true and another for the rest. onCreateViewHolder inflates a layout from the type that
 * getItemViewType returns, and onBindViewHolder fills the holder. A video holder gets its player,
 * like icon, count and play URL, and the URL is fetched through SignedApiClient when the item has
 * none yet. Every bound TinyVideoView stays in activeViews until releaseActiveViews stops it. Ad
 * holders try a high-priority draw sid and then a normal one, and load an ad when neither is
 * ready.
 */
package com.milavia.mango.video.tiny;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.ad.sdk.g;
import com.milavia.ad.sdk.h;
import com.milavia.ad.sdk.j;
import com.milavia.ad.sdk.k;
import com.milavia.app.ad.AdHelper;
import com.milavia.app.ad.NativeAdCache;
import com.milavia.app.ad.view.TinyAdContainerView;
import com.milavia.mango.video.R;
import com.milavia.mango.video.listener.OnItemViewClickListener;
import com.milavia.mango.video.listener.ResultCallback;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.haotu.api.SignedApiClient;
import com.milavia.mango.video.util.DisplayUtils;
import com.milavia.mango.video.util.Logger;
import com.milavia.mango.video.util.VideoUtils;
import com.milavia.mango.video.player.custom.exo.TinyVideoView;
import com.milavia.mango.video.sdk.IReporter;
import com.milavia.mango.video.sdk.VideoSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class StandardTinyVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list. getVideos returns this same instance, so a caller that changes it must send
     * the adapter notifications itself.
     */
    private List<Video> videos = new ArrayList<>();
    private Context context;
    private OnItemViewClickListener<Video> itemClickListener;
    private ResultCallback<MotionEvent> doubleTapListener;
    /**
     * Players bound since the last releaseActiveViews. Because it is a set, a view that is rebound
     * many times is held only once.
     */
    private Set<TinyVideoView> activeViews = new HashSet<>();

    public StandardTinyVideoAdapter(Context context, ResultCallback<MotionEvent> doubleTapListener) {
        this.context = context;
        this.doubleTapListener = doubleTapListener;
    }

    public Video getItem(int position) {

        return videos.get(position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (videos.get(position).isAd()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The holder is its own click listener for the like, wallpaper and more views, so onClick
     * tells them apart by which view was tapped.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TinyVideoView videoView;
        public TextView likeView;
        public TextView wallpaperView;
        public TextView moreView;
        public FrameLayout adRoot;
        public TinyAdContainerView adView;
        private FunNativeAd nativeAd;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.video_view);
            adRoot = itemView.findViewById(R.id.ad_root);
            likeView = itemView.findViewById(R.id.like);
            likeView.setOnClickListener(this);
            wallpaperView = itemView.findViewById(R.id.wallpaper);
            wallpaperView.setOnClickListener(this);
            moreView = itemView.findViewById(R.id.more);
            moreView.setOnClickListener(this);
        }

        /**
         * Removes any ad view that bindNativeAd added and resets the player, which puts the holder
         * back in plain video state.
         */
        public void reset() {

            adRoot.removeAllViews();
            adView = null;
            videoView.resetPlayer();

            Logger.debug("tiny video reset");
        }

        /**
         * Takes a native ad from the cache for the interactor's native sid, passing the
         * high-priority sid as well, and shows it over the video after pausing playback. If no ad
         * was held before, adRoot is cleared first. If the cache yields nothing, the holder keeps
         * what it already showed. An existing TinyAdContainerView is reused rather than added a
         * second time.
         */
        public void bindNativeAd() {

            if (nativeAd == null){
                adRoot.removeAllViews();
                adView = null;
            }

            FunNativeAd funNativeAd = NativeAdCache.get(VideoSdk.getInstance().getInteractor().getNativeSid()).getNativeAd(context, VideoSdk.getInstance().getInteractor().getNativeHighPrioritySid());

            if (funNativeAd != null) {

                videoView.pause();

                nativeAd = funNativeAd;

                if (adView == null) {
                    adView = new TinyAdContainerView(context);
                    adRoot.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                adView.showAd(nativeAd,null);
            }
        }

        @Override
        public void onClick(View view) {

            int position = getAdapterPosition();

            // NO_POSITION is returned while the holder has no current adapter position.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            final Video video = getItem(position);

            // A like changes only the flag and the icon, and the likeNum text stays the same. The
            // flag lives on the Video object, so onBindViewHolder shows it again after recycling.
            if (view == likeView) {

                IReporter reporter = VideoSdk.getInstance().getReporter();

                if (reporter != null) {

                    reporter.reportEvent("click_like_lady_video");
                }

                video.like = !video.like;

                likeView.setCompoundDrawablesWithIntrinsicBounds(0, video.like ? R.drawable.video_praise_red : R.drawable.video_praise_white, 0, 0);

            } else if (view == moreView || view == wallpaperView) {

                // Wallpaper and more taps go to the listener along with the item and its position.
                // When no listener is set, they are ignored.
                if (itemClickListener != null) {

                    itemClickListener.onItemViewClick(view, video, position);
                }
            }
        }
    }

    public void setItem(int index, @NonNull Video video) {

        // An out-of-range index is ignored without any error. No change notification is sent, so
        // the caller must refresh the row itself.
        if (index < 0 || index >= videos.size()) return;

        videos.set(index, video);
    }

    public void setItemClickListener(OnItemViewClickListener<Video> listener) {

        this.itemClickListener = listener;
    }

    public void setPlayUrl(String playUrl, int position) {

        // Only stores the URL on the item. The row is not rebound, and a bad position throws
        // IndexOutOfBoundsException.
        videos.get(position).playUrl = playUrl;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void releaseActiveViews() {
        // Entries are removed through the iterator, so the loop can remove while iterating without
        // a ConcurrentModificationException. When it ends, the set is empty.
        Iterator<TinyVideoView> iterator = activeViews.iterator();
        while (iterator.hasNext()) {
            TinyVideoView videoView = iterator.next();
            videoView.stop();
            iterator.remove();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Video video = videos.get(position);

        if (holder instanceof VideoViewHolder) {

            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            // The view is recorded before it is stopped, so that releaseActiveViews can stop it
            // again later.
            activeViews.add(videoViewHolder.videoView);

            // A recycled view may still be playing its previous item, so it is stopped before the
            // new video is bound.
            videoViewHolder.videoView.stop();

            videoViewHolder.videoView.bindVideo(video);

            // The tag holds the position at bind time. It is not updated when items move, so it
            // can differ from getAdapterPosition.
            videoViewHolder.videoView.setTag(position);

            videoViewHolder.videoView.setDoubleTapCallback(doubleTapListener);

            videoViewHolder.likeView.setCompoundDrawablesWithIntrinsicBounds(0, video.like ? R.drawable.video_praise_red : R.drawable.video_praise_white, 0, 0);

            videoViewHolder.likeView.setText(VideoUtils.formatCount(video.likeNum));

            // The wallpaper action is hidden for videos that VideoUtils.isLongVideo reports as
            // long.
            videoViewHolder.wallpaperView.setVisibility(VideoUtils.isLongVideo(video.duration) ? View.GONE : View.VISIBLE);

            videoViewHolder.videoView.setVideoId(video.getVideoId());

            if (!TextUtils.isEmpty(video.playUrl)) {

                videoViewHolder.videoView.setUrl(video.playUrl);

                // Every item except the one at position 0 has its player reset after the URL is
                // set.
                if (position > 0) {

                    videoViewHolder.videoView.resetPlayer();
                }

            } else {

                // The URL is fetched asynchronously. The callback sets it on the holder only while
                // the holder still shows this item.
                SignedApiClient.getPlayUrl(video.videoId, videoUrl -> bindPlayUrl(video, videoViewHolder, position, videoUrl));
            }

        } else if (holder instanceof AdViewHolder) {

            AdViewHolder adViewHolder = (AdViewHolder) holder;

            adViewHolder.showDrawAd();
        }
    }

    /**
     * Runs when the fetched URL arrives. The URL is always stored on the Video, so a later bind
     * can use it directly. The holder check compares object identity: if the holder was recycled
     * to position 5 while the request for position 2 was in flight, videos.get(5) is a different
     * object and the player is left alone. The reset step uses the position captured at bind time.
     */
    private void bindPlayUrl(Video video, VideoViewHolder videoViewHolder, int position, String videoUrl) {
        video.playUrl = videoUrl;

        int bound = videoViewHolder.getAdapterPosition();
        if (bound == RecyclerView.NO_POSITION || videos.get(bound) != video) {
            return;
        }

        videoViewHolder.videoView.setUrl(video.playUrl);

        if (position > 0) {

            videoViewHolder.videoView.resetPlayer();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 1) {
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.video_sdk_item_tiny_ad, parent, false));
        }

        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.video_sdk_item_tiny_video, parent, false));
    }

    /**
     * The whole item view is the container that ads are shown in, so the root of the ad layout
     * must be a FrameLayout or the cast fails.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        FrameLayout adContainer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = (FrameLayout) itemView;
        }

        /**
         * Tries the high-priority sid, but only when AdHelper.isSdkEnabled(), and then the normal
         * sid. If neither is ready, it loads one. The sid to load is the high-priority one only
         * when that sid is non-empty and the SDK is enabled. For example, an empty high-priority
         * sid, or a non-empty one with the SDK disabled, both lead to loading the normal sid.
         */
        public void showDrawAd() {

            boolean showed = AdHelper.isSdkEnabled() && checkAndShow(VideoSdk.getInstance().getInteractor().getDrawHighPrioritySid());

            if (!showed) {

                if (!checkAndShow(VideoSdk.getInstance().getInteractor().getDrawSid())) {

                    String drawSid = TextUtils.isEmpty(VideoSdk.getInstance().getInteractor().getDrawHighPrioritySid()) ? VideoSdk.getInstance().getInteractor().getDrawSid()
                            : AdHelper.isSdkEnabled() ? VideoSdk.getInstance().getInteractor().getDrawHighPrioritySid() : VideoSdk.getInstance().getInteractor().getDrawSid();

                    loadAd(drawSid);
                }
            }
        }

        boolean checkAndShow(String sid) {

            // A null or empty sid counts as not ready, and isAdReady is never asked about it.
            boolean ready = !TextUtils.isEmpty(sid) && g.b().isAdReady(sid);

            if (ready) {

                showAd(sid);
            }

            Log.d("FunAd", "checkAndShow " + sid + " " + ready);

            return ready;
        }

        /**
         * Passes the screen width and the sid to the request builder and loads. The overridden a
         * callback then calls showAd for the sid that was requested, not for loadedSid.
         */
        void loadAd(String sid) {

            h.a_2 builder = new h.a_2();
            builder.c(DisplayUtils.getScreenWidth());
            builder.d(sid);
            h adRequest = builder.a();

            g.b().loadAd(context, adRequest, new k() {

                @Override
                public void a(String loadedSid) {
                    showAd(sid);
                }

                @Override
                public void onError(String msg) {
                    // A retry with the normal draw sid happens only when msg equals the
                    // high-priority sid and differs from the normal sid. A failure on the normal
                    // sid therefore does not reload again.
                    if (TextUtils.equals(VideoSdk.getInstance().getInteractor().getDrawHighPrioritySid(), msg) && !TextUtils.equals(VideoSdk.getInstance().getInteractor().getDrawSid(), msg)) {

                        Logger.debug("FunAdSdk highSid load error, then load lowSid ");
                        loadAd(VideoSdk.getInstance().getInteractor().getDrawSid());
                    }
                }

            });
        }

        /**
         * The container is cleared so that it holds only one ad. The context is cast to Activity,
         * so the adapter must be built with an Activity context.
         */
        void showAd(String sid) {

            adContainer.removeAllViews();

            g.b().showAd((Activity) context, adContainer, sid, new j() {
                @Override
                public void b(String shownSid, String adn) {
                    super.b(shownSid, adn);

                    Logger.debug("FunAdSdk drawVideo isAdReady, then onAdShow");

                    // Bottom padding is applied only when adn is "ksDrawVideo". Any other adn sets
                    // the padding back to zero, so a reused holder does not keep the offset.
                    if ("ksDrawVideo".equals(adn)) {
                        adContainer.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.video_draw_ad_offset_height));
                    } else {
                        adContainer.setPadding(0, 0, 0, 0);
                    }

                    // Preload another ad for the same sid
                    h.a_2 builder = new h.a_2();
                    builder.c(DisplayUtils.getScreenWidth());
                    builder.d(sid);
                    h adRequest = builder.a();
                    g.b().loadAd(context, adRequest, new k());
                }
            });
        }
    }

    /**
     * Appends the items and notifies only the new range. For example, with 10 items and 5 added,
     * notifyItemRangeInserted(10, 5) is called. The parameter shadows the field, hence
     * this.videos. A null list is ignored.
     */
    public void addVideos(final List<Video> videos) {

        if (videos != null) {

            final int startIndex = this.videos.size();
            this.videos.addAll(videos);
            notifyItemRangeInserted(startIndex, videos.size());
        }
    }

    /**
     * activeViews is left as it is here, so releaseActiveViews must be called separately to stop
     * the players.
     */
    public void clearVideos(){

        videos.clear();
        notifyDataSetChanged();
    }
}
