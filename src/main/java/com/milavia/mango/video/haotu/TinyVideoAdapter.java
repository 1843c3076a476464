/*
 * Drives a feed in which each row is either a playable video or an ad, chosen per item by isAd.
 * Binding a video row stops the recycled player and binds the new video. It then either uses the
 * video's known play URL or fetches one through SignedApiClient, storing the reply on the video.
 * Every player that has been bound is kept in a set, so releaseVideos can stop them all together.
 * Ad rows show a ready ad or load one, preferring a high-priority slot when enabled and falling
 * back to the normal slot on error. Video rows also route like, wallpaper, more and author taps.
 */
package com.milavia.mango.video.haotu;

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
import com.milavia.mango.video.util.DisplayUtils;
import com.milavia.mango.video.util.Logger;
import com.milavia.mango.video.util.VideoUtils;
import com.milavia.mango.video.haotu.api.SignedApiClient;
import com.milavia.mango.video.player.custom.exo.TinyVideoView;
import com.milavia.mango.video.sdk.VideoSdk;
import com.milavia.mango.video.sdk.VideoSdkInteractor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TinyVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Video> videos = new ArrayList<>();
    /**
     * Collects every player view that has been bound, so releaseVideos can stop them all. The set
     * keeps each view once, however often it is rebound.
     */
    private Set<TinyVideoView> tinyVideoViews = new HashSet<>();
    private OnItemViewClickListener<Video> itemClickListener;
    private ResultCallback<MotionEvent> doubleTapCallback;
    private Context context;
    private boolean wallpaperVisible;
    /**
     * Read only in the TinyVideoViewHolder constructor, so it affects holders created after it is
     * set. Holders that already exist keep their layout.
     */
    private boolean compactMode = false;

    public TinyVideoAdapter(Context context, ResultCallback<MotionEvent> doubleTapCallback) {
        this.context = context;
        this.doubleTapCallback = doubleTapCallback;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public Video getVideo(int position ) {
        return videos.get(position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks an ad row and 0 a video row. onCreateViewHolder maps these back to
        // AdViewHolder and TinyVideoViewHolder.
        if(videos.get(position).isAd()) {
            return 1;
        }
        return 0;
    }

    public void setVideo(int position, Video video){
        // An out-of-range position is ignored without notice. No change is reported, so the row
        // shows the new video only when it is next bound.
        if(position>=0 && position< videos.size())
            videos.set(position, video);
    }
    public void setItemClickListener(OnItemViewClickListener<Video> itemViewClickListener) {
        this.itemClickListener = itemViewClickListener;
    }

    public void setPlayUrl(String playUrl, int position){
        // There is no bounds check here: a bad position throws from List.get. The URL is stored on
        // the video only; a holder already bound to it is not updated.
        Video video = videos.get(position);
        video.playUrl = playUrl;
    }

    public List<Video> getVideos(){
        // Returns the adapter's live list, so changes made through it reach the adapter without
        // any change notification.
        return videos;
    }

    public void setWallpaperVisible(boolean wallpaperVisible) {
        // Read in onBindViewHolder, so it takes effect for rows bound after the call.
        this.wallpaperVisible = wallpaperVisible;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Video video = videos.get(position);
        if(holder instanceof TinyVideoViewHolder) {
            TinyVideoViewHolder tinyVideoViewHolder = (TinyVideoViewHolder) holder;
            tinyVideoViews.add(tinyVideoViewHolder.videoView);
            // The holder may have been recycled from another video, so its player is stopped
            // before the new video is bound.
            tinyVideoViewHolder.videoView.stop();
            tinyVideoViewHolder.videoView.bindVideo(video);
            // The tag stores the adapter position at bind time; it is not updated if rows later
            // move.
            tinyVideoViewHolder.videoView.setTag(position);
            tinyVideoViewHolder.videoView.setDoubleTapCallback(doubleTapCallback);
            tinyVideoViewHolder.likeView.setCompoundDrawablesWithIntrinsicBounds(0, video.like ? R.drawable.video_praise_red : R.drawable.video_praise_white, 0, 0);
            tinyVideoViewHolder.likeView.setText(VideoUtils.formatCount(video.likeNum));
            tinyVideoViewHolder.wallpaperView.setVisibility(wallpaperVisible ? View.VISIBLE : View.GONE);
            // A URL that is already stored is used directly, with no network request. Position 0
            // is the only position whose player is not reset here.
            if(!TextUtils.isEmpty(video.playUrl)) {
                tinyVideoViewHolder.videoView.setUrl(video.playUrl);
                if(position > 0){
                    tinyVideoViewHolder.videoView.resetPlayer();
                }
                return;
            }

            // Play URL not known yet: fetch it first
            SignedApiClient.getPlayUrl(video.haotuVideoId, url -> {
                applyPlayUrl(video, tinyVideoViewHolder, position, url);
            });

        }else if(holder instanceof AdViewHolder){
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            adViewHolder.loadDrawAd();
        }
    }
    /**
     * Stores the fetched URL on the video even when the holder has moved on, so the next bind of
     * that video skips the fetch.
     */
    private void applyPlayUrl(Video video, TinyVideoViewHolder holder, int position, String url) {
        video.playUrl = url;
        // A holder bound to another video before the reply came keeps that video's url.
        int bound = holder.getAdapterPosition();
        // Example: a holder bound to item 4 asks for a URL, then is rebound to item 9 before the
        // reply. Here bound is 9 and videos.get(9) is not this video, so the URL is not applied to
        // the player. Comparing by identity also skips a holder that was unbound in the meantime.
        if(bound == RecyclerView.NO_POSITION || videos.get(bound) != video) return;
        holder.videoView.setUrl(url);
        if(position > 0){
            holder.videoView.resetPlayer();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 1){
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.video_sdk_item_tiny_ad, parent, false));
        }
        return new TinyVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.video_sdk_item_tiny_video, parent, false));
    }

    public void releaseVideos(){
        // Removes through the iterator while looping, which avoids a
        // ConcurrentModificationException. It also leaves the set empty, so each player is stopped
        // once until it is bound again.
        Iterator<TinyVideoView> iter = tinyVideoViews.iterator();
        while(iter.hasNext()) {
            TinyVideoView videoView = iter.next();
            videoView.stop();
            iter.remove();
        }
    }

    public void appendVideos(List<Video> toAppendVideos){
        if(toAppendVideos!=null) {
            // With 10 items and 3 appended, this reports notifyItemRangeInserted(10, 3). A null
            // list is ignored.
            int start = videos.size();
            videos.addAll(toAppendVideos);
            notifyItemRangeInserted(start, toAppendVideos.size());
        }
    }

    public void clearVideos(){
        videos.clear();
        notifyDataSetChanged();
    }

    public class AdViewHolder  extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated ad layout's root view itself serves as the ad container.
            adContainer = (FrameLayout) itemView;

        }

        // Shows a ready high-priority ad if enabled, else a ready normal one; otherwise loads one.
        public void loadDrawAd() {
            // Worked cases: with the SDK enabled and the high-priority ad ready, only that ad is
            // shown. With the SDK disabled, a high slot "A" set and the normal slot "B" not ready,
            // nothing is shown and B is loaded. With the high slot empty, the normal slot is
            // loaded.
            VideoSdkInteractor videoSdkInteractor = VideoSdk.getInstance().getInteractor();
            boolean hasAdShow = false;
            if(AdHelper.isSdkEnabled()){
                hasAdShow = showIfReady(videoSdkInteractor.getDrawHighPrioritySid());
            }
            if(!hasAdShow && !showIfReady(videoSdkInteractor.getDrawSid())) {
                loadAd(TextUtils.isEmpty(videoSdkInteractor.getDrawHighPrioritySid()) ? videoSdkInteractor.getDrawSid()
                        : AdHelper.isSdkEnabled() ? videoSdkInteractor.getDrawHighPrioritySid() : videoSdkInteractor.getDrawSid());
            }
        }

        boolean showIfReady(String sid){
            boolean adReady = false;
            // An empty sid is never checked or shown. The result is logged in every case.
            if(!TextUtils.isEmpty(sid) && g.b().isAdReady(sid) ){
                adReady = true;
                showAd(sid);
            }
            Log.d("FunAd", "checkAndShow "+sid+" "+adReady);
            return adReady;
        }

        void loadAd(String sid) {
            h.a_2 builder = new h.a_2();
            // The request carries the screen width converted from pixels to dp, along with the
            // slot id.
            builder.c(AdHelper.pxToDp(context, DisplayUtils.getScreenWidth()));
            builder.d(sid);
            h request = builder.a();
            g.b().loadAd(context, request, new k() {
                @Override
                public void a(String s) {
                    // Shows the slot this request was made for, not the string the callback passes
                    // in.
                    AdViewHolder.this.showAd(sid);
                }

                @Override
                public void onError(String s) {
                    // High-priority slot failed: fall back to the normal slot
                    if(TextUtils.equals(VideoSdk.getInstance().getInteractor().getDrawHighPrioritySid(), s)
                            && !TextUtils.equals(VideoSdk.getInstance().getInteractor().getDrawSid(), s)) {
                        Logger.debug("FunAdSdk highSid load error, then load lowSid ");
                        AdViewHolder.this.loadAd(VideoSdk.getInstance().getInteractor().getDrawSid());
                    }
                }
            });
        }


        void showAd(String sid) {
            // The container may still hold a previous ad from a recycled row, so it is emptied
            // first.
            adContainer.removeAllViews();
            // Casts the context to Activity, so the adapter must be built with an Activity
            // context, or this throws ClassCastException.
            g.b().showAd((Activity) context, adContainer, sid, new j() {
                @Override
                public void b(String s, String adnTag) {
                    super.b(s, adnTag);
                    Logger.debug("FunAdSdk drawVideo isAdReady, then onAdShow");
                    if("ksDrawVideo".equals(adnTag)) {
                        adContainer.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.video_draw_ad_offset_height));
                    }else{
                        // The padding is reset for other ad types because the container is reused
                        // across rows.
                        adContainer.setPadding(0,0,0,0);
                    }
                    // Preload the next ad for this slot
                    h.a_2 builder = new h.a_2();
                    builder.c(AdHelper.pxToDp(context, DisplayUtils.getScreenWidth()));
                    builder.d(sid);
                    h request = builder.a();
                    // This load passes a bare callback, so the ad it fetches is not shown here. It
                    // is only found by a later showIfReady for the same slot.
                    g.b().loadAd(context, request, new k());
                }
            });
        }
    }

    public class TinyVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TinyVideoView  videoView;
        public TextView likeView;
        public TextView wallpaperView;
        public TextView moreView;
        public FrameLayout adRoot;
        public TinyAdContainerView adContainerView;
        private FunNativeAd nativeAd;

        public TinyVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.video_view);
            // Taps on the player, like, wallpaper and more views all go to this holder's onClick.
            videoView.setOnUserClickListener(this);
            adRoot = itemView.findViewById(R.id.ad_root);
            // In compact mode the player shows its controls and the ad area loses its padding.
            if(compactMode) {
                videoView.showControls();
                adRoot.setPadding(0,0,0,0);
            }
            likeView = itemView.findViewById(R.id.like);
            likeView.setOnClickListener(this);
            wallpaperView = itemView.findViewById(R.id.wallpaper);
            wallpaperView.setOnClickListener(this);
            moreView = itemView.findViewById(R.id.more);
            moreView.setOnClickListener(this);
        }

        public void reset(){
            // Removes any native ad views before releasing the player.
            clearAd();
            videoView.release();
            Logger.debug("tiny video reset");
        }

        /**
         * Clears the native ad views alone; the player goes on. nativeAd itself is kept.
         */
        public void clearAd(){
            adRoot.removeAllViews();
            adContainerView = null;
        }

        public void loadNativeAd(){
            // With no ad shown before, any leftover views are cleared. With an ad already shown,
            // the existing container stays, so a new ad replaces the old one in place.
            if(nativeAd ==null){
                adRoot.removeAllViews();
                adContainerView = null;
            }
            String sid = VideoSdk.getInstance().getInteractor().getNativeSid();
            String highSid = VideoSdk.getInstance().getInteractor().getNativeHighPrioritySid();
            // Takes an ad from the cache of the normal native slot, passing the high-priority slot
            // as well. When nothing comes back, the current ad and controls stay as they are.
            FunNativeAd newAd = NativeAdCache.get(sid).getNativeAd(context, highSid);
            if(newAd != null) {
                videoView.hideControls();
                nativeAd = newAd;
                if (adContainerView == null) {
                    adContainerView = new TinyAdContainerView(context);
                    adRoot.addView(adContainerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                adContainerView.showAd(nativeAd, null);
            }

        }

        @Override
        public void onClick(View v) {
            int position =  getAdapterPosition();
            // The holder is not bound at the moment.
            if(position==RecyclerView.NO_POSITION) return;
            Video video = getVideo(position);
            if(v == likeView) {
                // The like is toggled only on the local video and its icon; the like count text is
                // not changed.
                video.like = !video.like;
                likeView.setCompoundDrawablesWithIntrinsicBounds(0, video.like ? R.drawable.video_praise_red : R.drawable.video_praise_white, 0, 0);
            }else if(v == wallpaperView ) {
                // Wallpaper and more taps both go to the same listener with the tapped view, so
                // the listener tells them apart by that view.
                if(itemClickListener!=null)
                    itemClickListener.onItemViewClick(v, video, position);
            }else if(v == moreView ){
                if(itemClickListener!=null)
                    itemClickListener.onItemViewClick(v,video, position);
            }else if(v.getId() == R.id.avatar || v.getId() == R.id.author){
                HaoTuAuthorActivity.start(context, video.getAuthorId(), video.getAuthor(), video.getAvatar(), true);
            }
        }
    }

}
