/*
 * Drives one video ad, from binding through playback, clicks and app downloads. bindAd inflates
 * the built-in info layout when layoutType is 1, or otherwise the self layout that uses click
 * views from the caller. Only when status is 0 does setupPlayer create the VideoPlayer, attach the
 * shared click listener to every click view, stack the pause icon, cover and info layout, and
 * schedule the action button. Player callbacks and reportShow send play and exposure reports. For
 * download ads, the last DownloadEntity received decides what the next click does.
 */
package com.welsatro.ad.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.welsatro.ad.R;
import com.welsatro.ad.WelsatroAdSdk;
import com.welsatro.ad.listener.DownloadListener;
import com.welsatro.ad.listener.OnStreamAdShowListener;
import com.welsatro.ad.listener.OnWindowVisibilityChangeListener;
import com.welsatro.ad.network.apirequest.entity.PreLoadEntity;
import com.welsatro.ad.network.utils.DebugLog;
import com.welsatro.ad.network.utils.ImageTransform;
import com.welsatro.ad.sdk.entity.DownloadEntity;
import com.welsatro.ad.statistics.AdStatistics;
import com.welsatro.ad.utils.UiUtils;
import com.welsatro.ad.vdplayer.PlayerError;
import com.welsatro.ad.vdplayer.VideoPlayer;
import com.welsatro.ad.widget.WindowSensitiveTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds one video ad into a caller's FrameLayout, reports play, click and download events, and
 * reacts to download state. setSelfData, setPlanInfo, setStatus and setLayoutType must be called
 * before bindAd, because binding and every callback read them.
 */
public final class StreamAdView implements DownloadListener, VideoPlayer.OnPlayStateListener,
        VideoPlayer.OnPlayEventListener, VideoPlayer.OnGetCurrentPositionListener {

    /**
     * Stays -1 until setStatus is called. Status 0 takes the full click path and lets bindAd
     * create a player; status 3 only reports clicks.
     */
    private int status = -1;
    private TextView titleView;
    private TextView descView;
    private TextView actionButton;
    private ImageView logoView;
    private ImageView coverView;
    private WindowSensitiveTextView flagView;
    private String title;
    private String desc;
    private String imageUrl;
    private String buttonText;
    private View rootView;
    private Context context;
    /**
     * Cleared and refilled by each bindAd; setupPlayer attaches clickListener to every entry.
     */
    private List<View> clickViews = new ArrayList<>();
    private OnStreamAdShowListener adListener;
    private VideoPlayer player;
    private LayoutInflater inflater;
    private ImageView pauseIcon;

    private int showDelay;
    private int hideDelay;

    private String buttonBgColor;
    private String buttonTextColor;

    private boolean isDownloadApp = false;

    /**
     * Set by setSelfData from the view info target link; a click uses it as the download URL or as
     * the web page URL.
     */
    private String targetLink = "";

    /**
     * 201 means the built-in info layout and 200 the self layout; 200 skips the text and logo
     * setup and the download button text updates.
     */
    private int layoutStyle = 201;

    private Handler handler;
    private Runnable hideButtonTask;
    private Runnable showButtonTask;

    /**
     * Becomes true at the first completion, so the start, load and end reports do not repeat while
     * the video loops.
     */
    private boolean completed = false;
    private PreLoadEntity.PlanInfo planInfo;
    private int layoutType;
    private PreLoadEntity.PlanInfo.SelfData selfData;

    private boolean voiceEnabled = false;
    private ImageView voiceView;
    private boolean muted = false;
    /**
     * Set only when a pause for window invisibility stopped a video that was playing, so becoming
     * visible again resumes only what that pause stopped.
     */
    private boolean pausedByWindow = false;

    private long lastClickTime = 0;
    private long clickTime = 0;
    /**
     * Latest download state received by onDownloadStatus; the click handler reads it to choose
     * between restart, install, pause and a new download.
     */
    private DownloadEntity lastStatus;
    /**
     * The one listener shared by every click view and attached only in setupPlayer, so player is
     * non-null whenever it runs.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clickTime = System.currentTimeMillis();
            //设置点击频率，2次点击不能小于300ms
            if ((clickTime - lastClickTime) < 300) {
                DebugLog.logWarn("welsatro_ad", "\u60a8\u70b9\u51fb\u592a\u5feb\u4e86\uff01");
                return;
            }
            lastClickTime = clickTime;
            DebugLog.logDebug("welsatro_ad", "onClick : " + view.getId());
            if (adListener != null && status == 0) {
                // With full_screen_click 0, a tap on any FrameLayout in clickViews, including the
                // frame given to bindAd, toggles pause and resume instead of counting as an ad
                // click. Other views fall through to the click report.
                if (selfData.full_screen_click == 0){
                    if (view instanceof FrameLayout) {
                        if (player.mediaPlayer.isPlaying()) {
                            pauseIcon.setVisibility(View.VISIBLE);
                            player.pause();
                            DebugLog.logDebug("welsatro_ad", "\u6682\u505c\u64ad\u653e" + pauseIcon.getVisibility());
                        } else {
                            pauseIcon.setVisibility(View.GONE);
                            player.resume();
                            DebugLog.logDebug("welsatro_ad", "\u7ee7\u7eed\u64ad\u653e" + pauseIcon.getVisibility());

                        }
                        return;
                    }
                }
                AdStatistics.report(planInfo.isRw, "click_material",
                        "\u5e7f\u544a\u89c6\u9891\u70b9\u51fb", "ad_click", planInfo.getAd_type(), planInfo);
                adListener.onAdClick(view);
                if (isDownloadApp) {
                    // Each handled state returns without starting a new download. Any other state,
                    // or none yet, calls download with this view as listener so that
                    // onDownloadStatus receives updates.
                    if (lastStatus != null) {
                        // 150 is the state onDownloadStatus logs as STATUS_PAUSE, so this click
                        // restarts the paused download.
                        if (lastStatus.status == 150) {
                            DownloadManager.getInstance().restart(planInfo.self_data.plan_id);
                            return;
                        } else if (lastStatus.status == 153) {
                            // The APK is looked up in the DownloadManager cache directory, named
                            // by the entity id, an underscore and the file name ApkUtils derives
                            // from targetLink.
                            ApkUtils.installApk(WelsatroAdSdk.getAppContext(), new File(DownloadManager.getInstance().cachePath,lastStatus.id + "_" + ApkUtils.getFileName(targetLink)));
                            return;
                        } else if (lastStatus.status == 152){
                            DownloadManager.getInstance().pause(planInfo.self_data.plan_id);
                            return;
                        }
                        DownloadManager.getInstance().download(targetLink, planInfo.self_data.plan_id, StreamAdView.this);
                    } else {
                        DownloadManager.getInstance().download(targetLink, planInfo.self_data.plan_id, StreamAdView.this);
                    }
                } else {
                    // Stores this plan so the landing page's wake-up and page-load reports for
                    // "drawad" can find it.
                    AdJumpTracker.getInstance().drawPlan = planInfo;
                    Intent intent = new Intent(StreamAdView.this.context, SWebViewActivity.class);
                    intent.putExtra("url", targetLink);
                    intent.putExtra("web_source", "drawad");
                    context.startActivity(intent);
                }
            } else if (adListener != null && status == 3) {
                adListener.onAdClick(view);
                AdStatistics.report(planInfo.isRw, "click_material",
                        "\u5e7f\u544a\u89c6\u9891\u70b9\u51fb", "ad_click", planInfo.getAd_type(), planInfo);
            }
        }
    };
    /**
     * Last percent seen in a progress update, reused in the paused button text.
     */
    private int downloadProgress = 0;

    /**
     * Runs as the hide task and replaces the corner drawable that showButton set. With no color
     * configured it uses the default drawable; otherwise it builds a rounded GradientDrawable.
     * Color.parseColor throws IllegalArgumentException on a malformed color.
     */
    private void applyButtonBackground() {
        android.graphics.drawable.Drawable background;
        if (TextUtils.isEmpty(buttonBgColor)) {
            background = ContextCompat.getDrawable(context, R.drawable.btn_video_ads);
        } else {
            int cornerRadius = UiUtils.getCornerRadius(WelsatroAdSdk.getAppContext());
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(buttonBgColor));
            gradientDrawable.setCornerRadius(cornerRadius);
            background = gradientDrawable;
        }
        actionButton.setBackground(background);
    }

    /**
     * Resets the scale, then sets the text, the optional text color and the corner background
     * before the slide-in starts. Only showButtonTask calls it.
     */
    private void showButton(TranslateAnimation translateAnimation) {
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setScaleX(1.0f);
        actionButton.setScaleY(1.0f);
        actionButton.setText(buttonText);
        if (!TextUtils.isEmpty(buttonTextColor)) {
            actionButton.setTextColor(Color.parseColor(buttonTextColor));
        }
        actionButton.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_video_ads_corner));
        actionButton.startAnimation(translateAnimation);
    }

    /**
     * @param frameLayout 用于展示播放器view
     */

    public void bindAd(Context context, FrameLayout frameLayout, List<View> clickViews, OnStreamAdShowListener onStreamAdShowListener) {
        // The handler, context and listener are stored before the null check below, so they change
        // even when binding is refused.
        DebugLog.logInfo("welsatro_ad", "bindAd()");
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.adListener = onStreamAdShowListener;
        this.clickViews.clear();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Created on every call, even a refused one; stopPlayback depends on it being non-null.
        pauseIcon = new ImageView(context);
        if (frameLayout != null && onStreamAdShowListener != null) {
            // Layout 1 makes the logo, title, description, button and root all click views. The
            // self layout instead takes the caller's list, and a null or empty list adds nothing.
            if (layoutType == 1) {
                layoutStyle = 201;
                rootView = inflater.inflate(R.layout.stream_ad_info_layout, null);
                logoView = rootView.findViewById(R.id.img_logo);
                titleView = rootView.findViewById(R.id.text_title);
                descView = rootView.findViewById(R.id.text_desc);
                actionButton = rootView.findViewById(R.id.text_btn);
                flagView = rootView.findViewById(R.id.tv_ad_flag);
                voiceView = rootView.findViewById(R.id.iv_voice_control);
                this.clickViews.add(logoView);
                this.clickViews.add(titleView);
                this.clickViews.add(descView);
                this.clickViews.add(actionButton);
                this.clickViews.add(rootView);
            } else {
                rootView = inflater.inflate(R.layout.stream_ad_info_self_layout, null);
                flagView = rootView.findViewById(R.id.tv_s_ad_flag);
                voiceView = rootView.findViewById(R.id.iv_voice_control);
                if (clickViews != null && clickViews.size() > 0){
                    this.clickViews.addAll(clickViews);
                }
                layoutStyle = 200;
            }
            // The flag view's window visibility drives playback: leaving the window pauses, and
            // coming back resumes only if pausedByWindow was set.
            flagView.setOnWindowVisibilityChangeListener(new OnWindowVisibilityChangeListener() {
                @Override
                public void onVisible() {
                    if (pausedByWindow) {
                        resumePlayer();
                    }
                }

                @Override
                public void onInvisible() {
                    pausePlayer();
                }
            });
            // Every bind starts unmuted, matching the setPlayerMute(0) call in setupPlayer.
            muted = false;
            if (voiceEnabled){
                voiceView.setVisibility(View.VISIBLE);
                // The toggle flips muted, calls setPlayerMute with 1 to mute or 0 for sound, and
                // swaps the icon to match.
                voiceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap before setupPlayer has created a player does nothing.
                        if (player == null){
                            return;
                        }
                        if (muted){
                            muted = false;
                            player.setPlayerMute(0);
                            voiceView.setImageResource(R.drawable.icon_inspire_voice);
                        } else {
                            muted = true;
                            player.setPlayerMute(1);
                            voiceView.setImageResource(R.drawable.icon_inspire_mute);
                        }
                    }
                });
            }
            // The frame is always a click view; removeAllViews drops whatever an earlier bind
            // added to it.
            this.clickViews.add(frameLayout);
            frameLayout.removeAllViews();
            // Any other status leaves the frame empty, creates no player and attaches no click
            // listener.
            if (status == 0) {
                setupPlayer(frameLayout);
            }
        } else {
            DebugLog.logError("welsatro_ad", "Please ensure that frameLayout and onStreamAdShowListener are not null");
        }
    }

    private void setupPlayer(FrameLayout frameLayout) {
        // Completion does not auto-reset, so onCompleted can restart playback itself.
        player = new VideoPlayer(frameLayout.getContext());
        player.setCompletedAutoReset(false);
        player.setOnPlayStateListener(this);
        player.setOnPlayEventListener(StreamAdView.this);
        player.setResumeStatusBar(false);
        player.setDisplayMode(2);
        player.setOnGetCurrentPositionListener(StreamAdView.this);
        player.setFullScreen(true);
        player.setPlayerMute(0);
        // The video URL comes from selfData, so setSelfData must be called before binding.
        player.setUp(selfData.material_content.video_url, frameLayout, frameLayout);

        // Listeners are attached here and not in bindAd, so no click is handled until a player
        // exists.
        for (int i = 0; i < clickViews.size(); i++) {
            clickViews.get(i).setOnClickListener(clickListener);
        }
        float density = WelsatroAdSdk.getAppContext().getResources().getDisplayMetrics().density;
        // 54 dp rounded to pixels; for example, density 2.75 gives 148.5 + 0.5 = 149 px.
        int size = (int) (density * 54 + 0.5f); // 将 dp 转成 px
        pauseIcon.setBackgroundResource(R.drawable.icon_pause_play);
        pauseIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        // The order of adding sets the stacking: the cover is added after the pause icon, so it
        // draws above it, and rootView is added last on top.
        frameLayout.addView(pauseIcon, params);
        pauseIcon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(selfData.material_content.cover_img)){
            String coverImg = selfData.material_content.cover_img;
            if (!TextUtils.isEmpty(coverImg)){
                // onStarted hides this cover as soon as playback begins.
                coverView = new ImageView(frameLayout.getContext());
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                coverParams.gravity = Gravity.CENTER;
                frameLayout.addView(coverView,coverParams);
                Glide.with(frameLayout.getContext())
                        .load(coverImg)
                        .into(coverView);
            }
        }
        frameLayout.addView(rootView);
        // The self layout has no logo, title, description or button references, so the rest is
        // skipped.
        if (layoutStyle == 200) {
            return;
        }
        Glide.with(context)
                .load(imageUrl)
                .transform(new ImageTransform())
                .into(logoView);
        titleView.setText(title);
        descView.setText(desc);
        if (buttonText != null){
            // Slides up from one full height of its own below its place, over 800 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            translateAnimation.setDuration(800);
            // Created only once per instance, so a later bind reuses the lambda that captured the
            // first animation.
            if (showButtonTask == null) {
                showButtonTask = () -> showButton(translateAnimation);
            }
            if (showDelay > 0) {
                // Delays are in seconds; showDelay 3 posts after 3000 ms, and zero or less runs at
                // once.
                handler.postDelayed(showButtonTask, showDelay * 1000);
            } else {
                showButtonTask.run();
            }
            if (hideButtonTask == null) {
                hideButtonTask = () -> applyButtonBackground();
            }
            // Example: showDelay 2 and hideDelay 5 show the corner button at 2 s and replace its
            // background at 5 s. With hideDelay 0 and showDelay 2, the background is applied at
            // once and then replaced by the corner drawable at 2 s.
            if (hideDelay > 0) {
                handler.postDelayed(hideButtonTask, hideDelay * 1000);
            } else {
                hideButtonTask.run();
            }
        }
    }

    @Override
    public void onProgress(long currentPosition, String cachePercent, long duration) {
    }

    @Override
    public void onPaused() {
        // Only forwards to the listener; the pause icon is shown by the click handler, not here.
        if (adListener != null) {
            adListener.onAdPausePlay();
        }
        DebugLog.logDebug("welsatro_ad", "ijkplayer onPaused()");

    }

    @Override
    public void onStopped() {
        DebugLog.logDebug("welsatro_ad", "ijkplayer onStopped()");
    }

    @Override
    public void onResumed() {
        if (adListener != null) {
            adListener.onAdResumePlay();
        }
        // Hides the pause icon on any resume, including one caused by the window becoming visible.
        if (pauseIcon.getVisibility() == View.VISIBLE){
            pauseIcon.setVisibility(View.GONE);
        }
        DebugLog.logDebug("welsatro_ad", "ijkplayer onResumed()");
    }

    @Override
    public void onPlayError(PlayerError error) {
        DebugLog.logError("welsatro_ad", "ijkplayer onError() : " + error.toString());
    }

    /**
     * Calling start right away loops the video. end_play is reported only on the first completion,
     * but onAdComplete fires on every loop.
     */
    @Override
    public void onCompleted() {
        DebugLog.logDebug("welsatro_ad", "ijkplayer onCompleted()");
        player.start();
        if (!completed) {
            AdStatistics.report(planInfo.isRw, "view_material",
                    "\u5e7f\u544a\u89c6\u9891\u64ad\u653e\u5b8c\u6210", "end_play", planInfo.getAd_type(), planInfo);
        }
        completed = true;
        if (adListener != null) {
            adListener.onAdComplete();
        }
    }

    /**
     * Also runs on each loop restart; the completed flag limits start_play and load_success to
     * plays before the first completion.
     */
    @Override
    public void onStarted() {
        if (null != coverView) {
            coverView.setVisibility(View.GONE);
        }
        DebugLog.logDebug("welsatro_ad", "ijkplayer onStarted()");
        if (!completed) {
            AdStatistics.report(planInfo.isRw, "view_material",
                    "\u5e7f\u544a\u89c6\u9891\u5f00\u59cb\u64ad\u653e", "start_play", planInfo.getAd_type(), planInfo);
            AdStatistics.report(planInfo.isRw, "view_material",
                    "\u5e7f\u544a\u89c6\u9891\u52a0\u8f7d\u6210\u529f", "load_success", planInfo.getAd_type(), planInfo);
        }
        if (adListener != null) {
            adListener.onAdStartPlay();
        }
    }

    @Override
    public void onDataSource(String sources) {

    }

    /**
     * pauseIcon is created in bindAd, so this must not be called before binding.
     */
    public void stopPlayback() {
        // Stops the player but keeps the object; the pause icon is hidden in either case.
        if (player != null) {
            player.stop();
        }
        pauseIcon.setVisibility(View.GONE);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDownloadApp() {
        return isDownloadApp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Read by bindAd, by every click and by reportShow, so a change after binding affects clicks
     * and exposure.
     */
    public void setStatus(int status) {
        this.status = status;
    }
    public void setButtonBgColor(String color){
        this.buttonBgColor = color;
    }
    public void setButtonTextColor(String color){
        this.buttonTextColor = color;
    }

    /**
     * data, its material_content and view_info must be non-null. A target type of "download_app"
     * sends clicks to the download path; any other value sends them to the web page.
     */
    public void setSelfData(PreLoadEntity.PlanInfo.SelfData data){
        this.selfData = data;
        isDownloadApp = "download_app".equals(data.material_content.view_info.target_type);
        targetLink = data.material_content.view_info.target_link;
    }

    /**
     * In seconds, like showDelay; the value is read when setupPlayer schedules the tasks.
     */
    public void setHideDelay(int delay) {
        this.hideDelay = delay;
    }

    /**
     * Read only in bindAd, so a change takes effect at the next bind.
     */
    public void setLayoutType(int type) {
        this.layoutType = type;
    }

    /**
     * Must be set before any click, player or download callback, because each of them reads
     * planInfo.isRw.
     */
    public void setPlanInfo(PreLoadEntity.PlanInfo planInfo) {
        this.planInfo = planInfo;
    }

    public void setShowDelay(int showDelay) {
        this.showDelay = showDelay;
    }

    /**
     * Stored before the layout check, so a self-layout view still uses the state for click
     * decisions even though no button text changes.
     */
    @Override
    public void onDownloadStatus(DownloadEntity downloadEntity) {
        lastStatus = downloadEntity;
        int status = downloadEntity.status;
        if (layoutStyle == 200) {
            return;
        }
        // Other values are kept in lastStatus but change nothing here.
        switch (status) {
            case 140:
                DebugLog.logDebug("welsatro_ad", "\u72b6\u6001\u53d8\u66f4: STATUS_FAIL");
                actionButton.setText("\u4e0b\u8f7d\u5931\u8d25");
                AdStatistics.report(planInfo.isRw, "download_material",
                        "\u4e0b\u8f7d\u5931\u8d25", "download_fail", planInfo.getAd_type(), planInfo);
                break;
            case 154:
                DebugLog.logDebug("welsatro_ad", "\u72b6\u6001\u53d8\u66f4: STATUS_DOWNLOAD_START");
                AdStatistics.report(planInfo.isRw, "download_material",
                        "\u5f00\u59cb\u4e0b\u8f7d", "start_download", planInfo.getAd_type(), planInfo);
                break;
            case 153:
                DebugLog.logDebug("welsatro_ad", "\u72b6\u6001\u53d8\u66f4: STATUS_DOWNLOAD_COMPLETE");
                actionButton.setText("\u4e0b\u8f7d\u5b8c\u6210");
                AdStatistics.report(planInfo.isRw, "download_material",
                        "\u4e0b\u8f7d\u5b8c\u6210", "download_complete", planInfo.getAd_type(), planInfo);
                break;
            case 300:
                DebugLog.logDebug("welsatro_ad", "\u72b6\u6001\u53d8\u66f4: STATUS_DELETED");
                break;
            // Progress updates change only the button text and send no report; the percent is kept
            // for the paused text.
            case 152:
                downloadProgress = downloadEntity.progress;
                actionButton.setText("\u4e0b\u8f7d\u4e2d  " + downloadProgress + "%");
                break;
            case 150:
                DebugLog.logDebug("welsatro_ad", "\u72b6\u6001\u53d8\u66f4: STATUS_PAUSE");
                actionButton.setText("\u6682\u505c  " + downloadProgress + "%");
                AdStatistics.report(planInfo.isRw, "download_material",
                        "\u6682\u505c\u4e0b\u8f7d", "pause_download", planInfo.getAd_type(), planInfo);
                break;
        }
    }

    /**
     * 暂停视频播放
     */
    private void pausePlayer(){
        // Pauses even when not playing, but sets pausedByWindow only if the video was playing, so
        // a video the user paused stays paused on return.
        if (null != player) {
            if (player.mediaPlayer.isPlaying()) {
                pausedByWindow = true;
            }
            DebugLog.logWarn("welsatro_ad", "pausePlayer()");
            player.pause();
        }
    }


    /**
     * 恢复视频播放
     */
    private void resumePlayer(){
        if (null != player){
            // Cleared so the next visible event does nothing unless another pause for invisibility
            // sets it again.
            pausedByWindow = false;
            DebugLog.logInfo("welsatro_ad", "resumePlayer()");
            player.resume();
        }
    }

    /**
     * Does nothing before setupPlayer has run. Otherwise it starts playback and, for status 0,
     * notifies onAdShow and reports ad_show, once for each call.
     */
    public void reportShow(){
        if (null != player){
            player.start();

            if (adListener != null){
                if (status == 0) {
                    adListener.onAdShow();
                }
            }
            if (status == 0) {
                AdStatistics.report(planInfo.isRw, "view_material",
                        "\u5e7f\u544a\u89c6\u9891\u66dd\u5149", "ad_show", planInfo.getAd_type(), planInfo);
            }
        }
    }
}
