/*
 * Shows a vertically paged feed of short videos, plays the video on the page in view, and lets the
 * user like a video, download it, or set it as a live wallpaper. Feed data goes from request()
 * through a signed API call into checkRequest(), which marks a random share of the new videos as
 * tiny ad videos and appends them to the adapter. Page events from the layout manager call
 * onSelected(), which picks the visible holder and starts playback, fetching the play URL first
 * when it is missing, and may then insert an ad card. mCurPos, mCurVideo, mVideoView and
 * mCurrentPlayHolder hold the page last selected, and the lifecycle callbacks, tap handlers and
 * the ad loop on mHandler all read them. A download uses two one-shot runnables: mDownloadStart
 * runs right after the download begins and mDownloadEnd runs when it succeeds.
 */
package com.milavia.mango.video.haotu;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.ad.sdk.g;
import com.milavia.ad.sdk.k;
import com.milavia.app.ad.AdCallback;
import com.milavia.app.ad.AdHelper;
import com.milavia.mango.video.R;
import com.milavia.mango.video.databinding.TinyVideoFragmentBinding;
import com.milavia.mango.video.listener.OnItemViewClickListener;
import com.milavia.mango.video.listener.ResultCallback;
import com.milavia.mango.video.base.BaseFragment;
import com.milavia.mango.video.data.ResponseCallback;
import com.milavia.mango.video.data.VideoCacheStore;
import com.milavia.mango.video.helper.DownloadHelper;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.report.PlayReporter;
import com.milavia.mango.video.util.FileUtils;
import com.milavia.mango.video.util.Logger;
import com.milavia.mango.video.util.NetworkUtils;
import com.milavia.mango.video.util.ToastUtil;
import com.milavia.mango.video.util.VideoUtils;
import com.milavia.mango.video.haotu.api.SignedApiClient;
import com.milavia.mango.video.helper.PraiseHelper;
import com.milavia.mango.video.player.custom.exo.TinyVideoView;
import com.milavia.mango.video.sdk.VideoSdk;
import com.milavia.mango.video.sdk.VideoSdkInteractor;
import com.milavia.mango.video.tiny.VideoWallpaper;
import com.milavia.mango.video.view.EmptyRetryView;
import com.milavia.mango.video.view.ViewPagerLayoutManager;
import com.milavia.mango.video.view.refresh.api.RefreshLayout;
import com.milavia.mango.video.view.refresh.listener.OnLoadMoreListener;
import com.milavia.mango.video.view.refresh.listener.OnRefreshListener;
import com.milavia.mango.video.view.refresh.custom.MHeader;
import com.milavia.mango.video.view.refresh.custom.MFooter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

@Keep
public class HaoTuTinyVideoFragment extends BaseFragment implements VideoPlayer.VideoPlayerListener {
    /**
     * onActivityResult compares against this code and shows a success toast when the wallpaper
     * request returns RESULT_OK.
     */
    private final int REQUEST_CODE_WALLPAPER = 101;
    private final String TAG = "HaoTuTiny";

    private TinyVideoFragmentBinding mBinding;

    /**
     * Holder of the page last selected. The ad loop, resetPlayingAd and the like-icon update act
     * on it.
     */
    private TinyVideoAdapter.TinyVideoViewHolder mCurrentPlayHolder;

    /**
     * Set to 2 for the first load, 1 for pull-to-refresh and 0 for load-more. Any value other than
     * 0 makes a non-empty response replace the list instead of appending to it.
     */
    private int mLoadType = 2; // 拉取数据类型

    /**
     * -1 means no page is selected. onPageSelected compares against it to skip repeated events for
     * the same page.
     */
    private int mCurPos = -1;
    /**
     * Position of the last inserted ad card, or -1 before any. With -1, a current page of 2 gives
     * 2 - (-1) = 3, which meets the spacing rule in checkDrawAdReady.
     */
    private int mLastAdIndex = -1;
    private Video mCurVideo;
    private TinyVideoView mVideoView;
    /**
     * Each view's tag is read as an int position in checkAndReleaseVideoView, so every view added
     * here must carry an Integer tag.
     */
    private Set<TinyVideoView> mVideoViewSet = new HashSet<>(); // 保存所有的videoView 对象， fragment destroy 及时释放资源

    private ViewPagerLayoutManager mViewPagerLayoutManager;
    private TinyVideoAdapter mAdapter;
    private int mPageIndex = 1;

    private EmptyRetryView mEmptyView;

    /**
     * Carries only the ad loop. showPlayingAdDelayed, resetPlayingAd and onDestroyView clear all
     * of its callbacks.
     */
    private Handler mHandler = new Handler();
    /**
     * Set on each more or wallpaper tap. startDownload runs it once and then sets it to null.
     */
    private Runnable mDownloadStart;

    /**
     * Run once by onDownloadResult on success and then set to null. onDestroyView also clears it.
     */
    private Runnable mDownloadEnd;
    /**
     * Work deferred until storage permission is granted. onRequestPermissionsResult runs it and
     * then clears it.
     */
    private Runnable mPermissionGranted;
    /**
     * Step count of the ad loop. Its parity chooses between loading and clearing the ad, and
     * resetPlayingAd sets it back to 0.
     */
    private int mRunCount = 0;

    /**
     * Stays true below API 23. The adapter uses it to show or hide the wallpaper control.
     */
    private boolean mWallpaperSupported = true;
    /**
     * The ad-skip callback sets this to true when the downloaded file does not exist yet.
     */
    private boolean mWallpaperSetNeeded; // 下载完在DownloadEnd中判断是否应用壁纸

    public HaoTuTinyVideoFragment() {
    }

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static HaoTuTinyVideoFragment newInstance() {
        Bundle args = new Bundle();
        HaoTuTinyVideoFragment fragment = new HaoTuTinyVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WallpaperManager.isWallpaperSupported is only available from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
            mWallpaperSupported = wallpaperManager.isWallpaperSupported();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = TinyVideoFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter receives the double-tap callback and the item click listener defined in
        // fields below.
        mAdapter = new TinyVideoAdapter(getActivity(), mDoubleTapCallback);
        mAdapter.setItemClickListener(mOnItemViewClickListener);
        mAdapter.setWallpaperVisible(mWallpaperSupported);
        mViewPagerLayoutManager = new ViewPagerLayoutManager(getActivity(), RecyclerView.VERTICAL);
        mBinding.recyclerView.setLayoutManager(mViewPagerLayoutManager);
        mBinding.recyclerView.setHasFixedSize(true);
        // Keeps three off-screen item views attached, near the three-position release distance
        // used in checkAndReleaseVideoView.
        mBinding.recyclerView.setItemViewCacheSize(3);
        mBinding.recyclerView.setAdapter(mAdapter);
        mBinding.refreshLayout.setRefreshHeader(new MHeader(getActivity()));
        mBinding.refreshLayout.setRefreshFooter(new MFooter(getActivity()));
        // Load-more runs only on an explicit pull, not automatically on reaching the end.
        mBinding.refreshLayout.setEnableAutoLoadMore(false);
        mBinding.refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mBinding.refreshLayout.setEnableOverScrollDrag(false);
        mBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Type 1 makes a successful response replace the current list.
                mLoadType = 1;
                request();
            }
        });

        mBinding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Type 0 appends the response to the current list.
                mLoadType = 0;
                request();
            }
        });

        mViewPagerLayoutManager.setPageListener(new ViewPagerLayoutManager.PageListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
                Logger.log(TAG, "onPageRelease , isNext = " + isNext + " position = " + position + " mCurPos = " + mCurPos);
                // Pauses only when the page leaving the screen is the one playing.
                if (mCurPos == position && mVideoView != null) {
                    mVideoView.pause();
                    Logger.log(TAG, "onChildViewDetachedFromWindow onPageRelease" + mVideoView);
                }
            }

            @Override
            public void onInitComplete() {
                Logger.log(TAG, "onInitComplete");
                // The first layout selects page 0 and checks for an ad.
                mCurPos = 0;
                onSelected(0, true);
            }

            @Override
            public void onPageSelected(int position, boolean checkAd, boolean isBottom) {
                Logger.log(TAG, "onPageSelected position = " + position + " isBottom = " + isBottom);
                // Without this guard, repeated events for the same page would restart playback and
                // re-check ads.
                if (mCurPos == position) {
                    return;
                }
                mCurPos = position;
                onSelected(position, checkAd);
            }
        });

        // The first load runs with the initial load type of 2.
        showLoading();
        request();
    }

    /**
     * Inserts an ad placeholder right after the current page so the next swipe reaches it. With 10
     * items and mCurPos 4, newPos 5 is below 9 and the card goes at 5. With mCurPos 8, newPos 9 is
     * not below 9, so the card is appended at position 10.
     */
    private void insertAdCard() {
        List<Video> datas = mAdapter.getVideos();
        int size = datas.size();
        int newPos = mCurPos + 1;
        if (newPos < size - 1) {
            datas.add(newPos, Video.createAdVideo());
        } else {
            newPos = size;
            datas.add(Video.createAdVideo());
        }
        mAdapter.notifyItemInserted(newPos);
        // Every item from newPos onward has moved down one place, so those rows are rebound.
        mAdapter.notifyItemRangeChanged(newPos, datas.size() - newPos);
        Log.d("FunAd", "checkDrawAdReady insert one ad");
        // checkDrawAdReady measures the spacing of later ads from this index.
        mLastAdIndex = newPos;
    }

    /**
     * Asks whether either draw ad slot id from the interactor is ready. If neither is, it loads
     * the regular slot, and also the high-priority slot when the SDK is enabled. The insert
     * decision uses readiness from before that load, so a load started here can only help a later
     * page.
     */
    private void checkDrawAdReady() {
        if (!VideoCacheStore.isAdEnabled()) {
            return;
        }
        VideoSdkInteractor interactor = VideoSdk.getInstance().getInteractor();
        boolean isReady = g.b().isAdReady(interactor.getDrawSid());
        if (!isReady) {
            isReady = g.b().isAdReady(interactor.getDrawHighPrioritySid());
        }
        if (!isReady) {
            g.b().loadAd(getActivity(), AdHelper.buildAdRequest(getActivity(), interactor.getDrawSid()), new k());
            if (AdHelper.isSdkEnabled()) {
                g.b().loadAd(getActivity(), AdHelper.buildAdRequest(getActivity(), interactor.getDrawHighPrioritySid()), new k());
            }
        }

        // an ad card goes in only when an ad is ready, at the first page or at least 3 pages after the last one
        boolean shouldInsert = false;
        if (mCurPos == 0) {
            shouldInsert = isReady;
        } else {
            // With mLastAdIndex 5, mCurPos 7 gives 2 and nothing is inserted. mCurPos 8 gives 3,
            // and a card goes in at 9.
            shouldInsert = (mCurPos - mLastAdIndex >= 3 ? isReady : false);
        }
        if (!shouldInsert) {
            return;
        }
        // Posted so the adapter change happens after the current layout and scroll pass.
        mBinding.recyclerView.post(() -> insertAdCard());
    }

    /**
     * Sends only load_type, signed by SignedApiClient. Success and failure both end in
     * checkRequest, so the refresh spinners always stop.
     */
    private void request() {
        Map<String, Object> rawParams = new HashMap<>();
        rawParams.put("load_type", mLoadType);
        Pair<Map<String, String>, RequestBody> params = SignedApiClient.buildSignedRequest(rawParams);
        SignedApiClient.enqueueCall(SignedApiClient.getApi().getVideoFeed(params.first, params.second), new ResponseCallback<List<Video>>() {
            @Override
            public void onSuccess(@Nullable List<Video> data) {
                // The response can arrive after the fragment has gone. Without this check the code
                // would touch released views.
                if (!isAlive()) {
                    return;
                }
                List<Video> videos = new ArrayList<>();
                if (data != null && !data.isEmpty()) {
                    // A refresh or first load resets the list, the players and both indices.
                    // mCurPos goes back to -1 so that selecting page 0 again is not skipped by the
                    // same-position check.
                    if (mLoadType != 0) {
                        mAdapter.clearVideos();
                        releaseAllVideoView();
                        mCurPos = -1;
                        mLastAdIndex = -1;
                        mBinding.recyclerView.scrollToPosition(0);
                    }
                    videos.addAll(data);
                    // Removes every null entry from the response.
                    videos.removeAll(Collections.singletonList(null));
                }
                checkRequest(videos);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean soft) {
                if (!isAlive()) {
                    return;
                }
                // A failed call is treated as an empty result. The spinners stop, and the retry
                // view appears if the list is empty.
                checkRequest(new ArrayList<>());
            }
        });
    }

    /**
     * The data is appended first so that toggleEmpty sees the new item count.
     */
    private void checkRequest(@NonNull List<Video> newData) {
        dataInsertAd(newData);
        mBinding.refreshLayout.finishRefresh();
        mBinding.refreshLayout.finishLoadMore();
        toggleEmpty();
    }

    /**
     * Removes any earlier retry view, then adds a full-size one only when the adapter has no
     * items.
     */
    private void toggleEmpty() {
        hideLoading();
        if (mEmptyView != null) {
            mBinding.container.removeView(mEmptyView);
            mEmptyView = null;
        }
        if (mAdapter.getItemCount() == 0) {
            mEmptyView = new EmptyRetryView(getActivity());
            mEmptyView.setText(getString(R.string.tap_to_retry));
            mEmptyView.setOnClickListener(this::onEmptyRetryClick);
            mBinding.container.addView(mEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void showLoading() {
        mBinding.tinyVideoLoading.setVisibility(View.VISIBLE);
        // The cast requires the loading view's drawable to be an AnimationDrawable.
        AnimationDrawable anim = (AnimationDrawable) mBinding.tinyVideoLoading.getDrawable();
        anim.start();
    }

    private void hideLoading() {
        mBinding.tinyVideoLoading.setVisibility(View.GONE);
    }

    /**
     * Changes only the type of the new videos, never their order. The shuffle works on a copy that
     * holds the same objects, so the marks show up in data, which is appended in its original
     * order. With 10 videos and a ratio of 0.25, 2.5 truncates to 2 randomly chosen videos.
     * Math.min caps a ratio above 1 at all videos.
     */
    private void dataInsertAd(List<Video> data) {
        if (!data.isEmpty()) {
            if (VideoCacheStore.isAdEnabled()) {
                // mark a random share of the new videos as tiny ad videos
                List<Video> videos = new ArrayList<>(data);
                int total = videos.size();
                Collections.shuffle(videos);
                int playingTotal = (int) (total * VideoSdk.getInstance().getInteractor().getTinyVideoPlayingRatio());
                playingTotal = Math.min(playingTotal, total);
                for (int i = 0; i < total; i++) {
                    if (i < playingTotal) {
                        videos.get(i).setType(Video.TYPE_TINY_AD);
                    }
                }
            }
            mAdapter.appendVideos(data);
        }
    }

    private void onSelected(int position, boolean checkAd) {
        // Takes the first attached child as the page in view. With no children yet, selection is
        // skipped.
        View view = mBinding.recyclerView.getChildAt(0);
        if (view == null) {
            return;
        }
        // Stops the ad loop and resets the previous holder before switching pages.
        resetPlayingAd();
        Video video = mAdapter.getVideo(position);
        RecyclerView.ViewHolder holder = mBinding.recyclerView.getChildViewHolder(view);
        // Only a TinyVideoViewHolder plays. For other holders, the current video and holder keep
        // their earlier values, but the ad check below still runs.
        if (holder instanceof TinyVideoAdapter.TinyVideoViewHolder) {
            mCurrentPlayHolder = (TinyVideoAdapter.TinyVideoViewHolder) holder;
            mCurVideo = video;
            play(video, position);
        }
        if (checkAd) {
            checkDrawAdReady();
        }
    }

    /**
     * Registers the view, releases players that are far away, then either starts playback or
     * fetches the URL, in which case applyPlayUrl continues once it arrives.
     */
    private void play(Video video, int position) {
        mVideoView = mCurrentPlayHolder.videoView;
        mVideoViewSet.add(mVideoView);

        checkAndReleaseVideoView(position);
        if (TextUtils.isEmpty(video.playUrl)) {
            mVideoView.showLoading();
            SignedApiClient.getPlayUrl(video.haotuVideoId, playUrl -> {
                applyPlayUrl(position, video, playUrl);
            });
        } else {
            // Playback is not started while the fragment is not resumed.
            if (!isResumed()) {
                return;
            }
            mVideoView.start();
            if (video.isTinyAd()) {
                showPlayingAdDelayed();
            }
            // Orientation is set to portrait before the play is reported.
            video.orientation = Video.ORIENTATION_PORTRAIT;
            reportPlay(video);
        }
    }

    @Keep
    public void refresh() {
        // Starts the pull-to-refresh animation, which triggers onRefresh and a load of type 1.
        mBinding.refreshLayout.autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the player and stops the ad loop so neither runs in the background.
        if (mVideoView != null) {
            mVideoView.pause();
        }
        resetPlayingAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when a page is selected and the holder at that adapter position is a video
        // holder.
        if (mCurPos >= 0) {
            RecyclerView.ViewHolder holder = mBinding.recyclerView.findViewHolderForAdapterPosition(mCurPos);
            if (holder instanceof TinyVideoAdapter.TinyVideoViewHolder) {
                if (mVideoView != null) {
                    mVideoView.resume();
                }
            }
        }
        // onPause cleared the loop, and mRunCount is back at 0, so the loop restarts by loading
        // the ad.
        if (mCurVideo != null && mCurVideo.isTinyAd()) {
            showPlayingAdDelayed();
        }
    }

    /**
     * The set is cleared after the adapter releases its players, so checkAndReleaseVideoView never
     * touches them again.
     */
    private void releaseAllVideoView() {
        mAdapter.releaseVideos();
        mVideoViewSet.clear();
    }

    @Override
    public void onDestroyView() {
        releaseAllVideoView();
        // Drops pending ad-loop posts so they do not reach destroyed views. Nulling both runnables
        // means a late download result shows nothing.
        mHandler.removeCallbacksAndMessages(null);
        mDownloadStart = null;
        mDownloadEnd = null;
        super.onDestroyView();
        // Reset so that after the view is recreated, page 0 is not skipped as the same position.
        mCurPos = -1;
    }

    /**
     * Releases players whose tagged position is three or more away. At position 5, views tagged 2
     * and 8 are released and views tagged 3 to 7 are kept.
     */
    private void checkAndReleaseVideoView(int position) {
        Iterator<TinyVideoView> it = mVideoViewSet.iterator();
        while (it.hasNext()) {
            TinyVideoView item = it.next();
            int tag = (int) item.getTag();
            if (Math.abs(position - tag) >= 3) {
                item.release();
                it.remove();
            }
        }
    }

    /**
     * Plays the praise animation at the touch point, marks the current video as liked, writes it
     * back to the adapter at mCurPos and updates the holder's icon.
     */
    private ResultCallback<MotionEvent> mDoubleTapCallback = new ResultCallback<MotionEvent>() {
        @Override
        public void onResult(MotionEvent args) {
            PraiseHelper.showPraiseAnimation(getActivity(), args.getRawX(), args.getRawY());
            if (mCurVideo != null) {
                mCurVideo.like = true;
                mAdapter.setVideo(mCurPos, mCurVideo);
                if (mCurrentPlayHolder != null) {
                    mCurrentPlayHolder.likeView.setCompoundDrawablesWithIntrinsicBounds(0,
                            mCurVideo.like ? R.drawable.video_praise_red : R.drawable.video_praise_white, 0, 0);
                }
            }
        }
    };

    /**
     * Acts on mCurVideo, not on the clicked item's data argument. It handles the more and
     * wallpaper controls; other views do nothing.
     */
    private OnItemViewClickListener<Video> mOnItemViewClickListener = new OnItemViewClickListener<Video>() {
        @Override
        public void onItemViewClick(View view, Video data, int pos) {
            if (mCurVideo == null) {
                return;
            }
            // Taps are ignored without a toast when there is no network.
            if (!NetworkUtils.isConnected(getActivity())) {
                return;
            }
            // The download and its runnables keep to the video current at the tap, even when the
            // user moves to another page before they run.
            Video video = mCurVideo;
            if (view.getId() == R.id.more) {
                // Shows the start toast and a fullscreen ad, trying the high-priority slot first
                // and then the regular one.
                mDownloadStart = new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.video_download_start_tip), Toast.LENGTH_LONG);
                        AdHelper.showWithFallback(getActivity(),
                                VideoSdk.getInstance().getInteractor().getFullscreenVideoHighPrioritySid(),
                                VideoSdk.getInstance().getInteractor().getFullscreenVideoSid(), null);
                    }
                };
                mDownloadEnd = new Runnable() {
                    @Override
                    public void run() {
                        video.orientation = Video.ORIENTATION_PORTRAIT;
                        ToastUtil.show(R.string.video_download_end_tip, Toast.LENGTH_LONG);
                        // Asks the media scanner to index the downloaded file so other apps can
                        // find it.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + video.path)));
                    }
                };
                // With no URL yet, the download starts inside the callback once the URL arrives.
                if (TextUtils.isEmpty(video.playUrl)) {
                    SignedApiClient.getPlayUrl(video.haotuVideoId, playUrl -> downloadForMore(video, playUrl));
                } else {
                    startDownload(video);
                }
            } else if (view.getId() == R.id.wallpaper) {
                // Cleared so a flag left by an earlier wallpaper tap does not apply to this one.
                mWallpaperSetNeeded = false;
                mDownloadStart = new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.wallpaper_prepare), Toast.LENGTH_LONG);
                        AdHelper.showWithFallback(getActivity(),
                                VideoSdk.getInstance().getInteractor().getFullscreenVideoHighPrioritySid(),
                                VideoSdk.getInstance().getInteractor().getFullscreenVideoSid(), new AdCallback() {
                                    // When the ad is skipped, the wallpaper is applied at once if
                                    // the file exists. Otherwise it is flagged for mDownloadEnd to
                                    // apply.
                                    @Override
                                    public void onSkipped(String adType) {
                                        super.onSkipped(adType);
                                        if (FileUtils.exists(video.path)) {
                                            mWallpaperSetNeeded = false;
                                            VideoWallpaper.applyWallpaperFromFragment(HaoTuTinyVideoFragment.this, video.path, REQUEST_CODE_WALLPAPER);
                                        } else { // wait when download end
                                            mWallpaperSetNeeded = true;
                                        }
                                    }
                                });
                    }
                };
                mDownloadEnd = new Runnable() {
                    @Override
                    public void run() {
                        // True only when the ad was skipped before the download finished.
                        if (mWallpaperSetNeeded) {
                            VideoWallpaper.applyWallpaperFromFragment(HaoTuTinyVideoFragment.this, video.path, REQUEST_CODE_WALLPAPER);
                        }
                    }
                };
                if (TextUtils.isEmpty(video.playUrl)) {
                    SignedApiClient.getPlayUrl(video.haotuVideoId, playUrl -> downloadForWallpaper(video, playUrl));
                } else {
                    startDownload(video);
                }
            }
        }

        // Stores the fetched URL on the video so later taps can use it without fetching again.
        private void downloadForMore(Video video, String playUrl) {
            video.playUrl = playUrl;
            startDownload(video);
        }

        private void downloadForWallpaper(Video video, String playUrl) {
            video.playUrl = playUrl;
            startDownload(video);
        }
    };

    /**
     * Removes the retry view, shows the spinner and requests again with the current load type.
     */
    private void onEmptyRetryClick(View view) {
        mBinding.container.removeView(mEmptyView);
        mEmptyView = null;
        showLoading();
        request();
    }

    /**
     * The runnable reads mCurVideo when it runs, not when it is built. It runs now if storage
     * permission is held; otherwise permission is requested with code 100.
     */
    private void prepareDownload() {
        if (mCurVideo == null) {
            return;
        }

        mPermissionGranted = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mCurVideo.playUrl)) {
                    SignedApiClient.getPlayUrl(mCurVideo.haotuVideoId, playUrl -> downloadForWallpaper(playUrl));
                } else {
                    startDownload(mCurVideo);
                }
            }

            private void downloadForWallpaper(String playUrl) {
                mCurVideo.playUrl = playUrl;
                startDownload(mCurVideo);
            }

        };
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mPermissionGranted.run();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. The runnable is cleared after it runs so it
        // cannot run twice.
        if (requestCode == 100 && (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            if (mPermissionGranted != null) {
                mPermissionGranted.run();
                mPermissionGranted = null;
            }
        } else if (requestCode == 100) {
            // Shown when the storage request with code 100 is denied or returns no results.
            showToast(getString(R.string.please_agree_storage));
        }
    }

    /**
     * Clears the handler first so only one loop chain exists. The first step runs after 2 seconds.
     */
    private void showPlayingAdDelayed() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(mAdLoopRunnable, 2000);
    }

    /**
     * Stops the loop, resets the holder's ad view and sets the count to 0 so the next loop starts
     * by loading.
     */
    private void resetPlayingAd() {
        mHandler.removeCallbacksAndMessages(null);
        if (mCurrentPlayHolder != null) {
            mCurrentPlayHolder.reset();
        }
        mRunCount = 0;
    }

    // alternately shows the holder's ad for 10 s and hides it for 5 s
    private Runnable mAdLoopRunnable = new Runnable() {
        @Override
        public void run() {
            // Used for odd counts and when there is no holder.
            long delay = 5000;
            if (mCurrentPlayHolder != null) {
                // Even counts load the ad and wait 10 s, and odd counts clear it and wait 5 s.
                // With no holder, the loop re-posts every 5 s without counting. Only clearing the
                // handler stops it.
                if (mRunCount % 2 == 0) {
                    delay = 10000;
                    mCurrentPlayHolder.loadNativeAd();
                } else {
                    mCurrentPlayHolder.clearAd();
                }
                mRunCount++;
            }
            mHandler.postDelayed(this, delay);
        }
    };

    private void startDownload(Video video) {
        // The file name comes from the URL's hash, so the same URL maps to the same file. Math.abs
        // removes a leading minus sign.
        String fileName = String.format("%s.mp4", Math.abs(video.playUrl.hashCode()));
        String path = VideoSdk.getInstance().getDownloadPath() + File.separator + fileName;
        // The download runs asynchronously, so mDownloadStart runs right after this call, before
        // any result arrives.
        DownloadHelper.download(video.playUrl, path, success -> onDownloadResult(video, path, success));
        if (mDownloadStart != null) {
            mDownloadStart.run();
            mDownloadStart = null;
        }
    }

    /**
     * The Boolean result is unboxed here. On success the path is saved before mDownloadEnd runs,
     * because that runnable reads video.path.
     */
    private void onDownloadResult(Video video, String path, Boolean success) {
        if (success) {
            // The path is stored on the downloaded video, whichever page is current now.
            video.path = path;
            if (mDownloadEnd != null) {
                mDownloadEnd.run();
                mDownloadEnd = null;
            }
        } else {
            // On failure mDownloadEnd is kept until the next tap replaces it or the view is
            // destroyed.
            showToast(getString(R.string.video_download_error_tip));
        }
    }

    private void applyPlayUrl(int position, Video video, String playUrl) {
        // The URL is stored in the adapter so this position does not fetch it again. It is set on
        // the current view only while its video is still the current one.
        mAdapter.setPlayUrl(playUrl, position);
        if (video != mCurVideo) {
            return;
        }
        // The URL is set on the view before any early return, so a later resume has a source to
        // play.
        mVideoView.setUrl(playUrl);
        if (!isResumed()) {
            return;
        }
        mVideoView.start();
        if (video.isTinyAd()) {
            showPlayingAdDelayed();
        }
        video.orientation = Video.ORIENTATION_PORTRAIT;
        // Here mCurVideo is the same object as video, because of the identity check above.
        mCurVideo.playUrl = playUrl;
        reportPlay(video);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast appears only for the wallpaper request code and a RESULT_OK result.
        if ((requestCode == REQUEST_CODE_WALLPAPER) && (resultCode == Activity.RESULT_OK)) {
            showToast(getString(R.string.wallpaper_set_success));
        }
    }

    /**
     * Only standard videos are recorded, but the reporter is flushed on every play.
     */
    private void reportPlay(Video video) {
        if (VideoUtils.isStandardVideo(video)) {
            PlayReporter.recordVideo(video.videoId);
        }
        PlayReporter.flush();
    }

    /**
     * Player state events are received but ignored.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPlayStateChanged(int playState) {

    }
}
