/*
 * Reads the plan and session that RewardAdSession.showAd left in AdSessionHolder and builds the
 * page from the plan's material. VideoPlayer callbacks then drive it: onProgress feeds the
 * countdown, and onCompleted sets the completed flag, which changes what closing reports.
 * DownloadManager's status updates redraw the CTA. The close event is sent from onDestroy, after a
 * skip when the user leaves early.
 */
package com.welsatro.ad.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welsatro.ad.R;
import com.welsatro.ad.listener.DownloadListener;
import com.welsatro.ad.listener.RewardAdShowListener;
import com.welsatro.ad.network.apirequest.entity.PreLoadEntity;
import com.welsatro.ad.network.apirequest.entity.RewardLevelEntity;
import com.welsatro.ad.sdk.entity.DownloadEntity;
import com.welsatro.ad.statistics.AdStatistics;
import com.welsatro.ad.vdplayer.PlayerError;
import com.welsatro.ad.vdplayer.VideoPlayer;

/**
 * The reward page opened by RewardAdSession.showAd: plays the loaded plan's video with a
 * countdown, a CTA that downloads the app or opens the landing page, and a close button that
 * skips while the video runs. Reports show, click, video complete, skip and close to the
 * session's listener.
 */
public class RewardVideoActivity extends Activity implements VideoPlayer.OnPlayStateListener,
        VideoPlayer.OnGetCurrentPositionListener, DownloadListener {

    private PreLoadEntity.PlanInfo planInfo;
    private RewardAdShowListener listener;
    private VideoPlayer player;
    private TextView countdown;
    private TextView close;
    private DownloadProgressView cta;
    private boolean completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RewardLevelEntity entity = AdSessionHolder.getInstance().rewardLevelEntity;
        RewardAdSession session = AdSessionHolder.getInstance().session;
        // Opened without showAd there is nothing to show, so the page finishes before inflating
        // anything.
        if (entity == null || session == null) {
            finish();
            return;
        }
        planInfo = entity.planInfo;
        listener = session.listener;
        AdJumpTracker.getInstance().rewardPlan = planInfo;
        setContentView(R.layout.activity_reward_video);
        countdown = findViewById(R.id.tv_reward_countdown);
        close = findViewById(R.id.tv_reward_close);
        cta = findViewById(R.id.reward_cta);
        // selfData, material_content and view_info are read without null checks, so a reward plan
        // must carry its own material.
        PreLoadEntity.PlanInfo.MaterialContent material = entity.selfData.material_content;
        ((TextView) findViewById(R.id.tv_reward_title)).setText(material.name);
        ((TextView) findViewById(R.id.tv_reward_desc)).setText(material.desc);
        cta.setTextStatus(material.view_info.botton_title);
        cta.setOnClickListener(v -> onCtaClick(material.view_info));
        close.setOnClickListener(v -> close());

        player = new VideoPlayer(this);
        // With auto reset off, completion neither stops the player nor clears its prepared state.
        player.setCompletedAutoReset(false);
        player.setOnPlayStateListener(this);
        player.setOnGetCurrentPositionListener(this);
        // In full screen, setUp adds the player to the second container at match-parent size; here
        // both arguments are the same view.
        player.setFullScreen(true);
        FrameLayout container = findViewById(R.id.reward_video_container);
        player.setUp(entity.videoUrl, container, container);
        player.start();
        if (listener != null) {
            listener.onADShow();
        }
        AdStatistics.report(planInfo.isRw, "view_material", "激励视频曝光", "ad_show", planInfo.getAd_type(), planInfo);
    }

    private void onCtaClick(PreLoadEntity.PlanInfo.ViewInfo viewInfo) {
        if (listener != null) {
            listener.onADClick();
        }
        AdStatistics.report(planInfo.isRw, "click_material", "激励视频点击", "ad_click", planInfo.getAd_type(), planInfo);
        // Only the target type download_app starts an APK download, keyed by the plan id, with
        // this page receiving its progress. Any other type opens the link in the landing page with
        // web_source set to reward.
        if ("download_app".equals(viewInfo.target_type)) {
            DownloadManager.getInstance().download(viewInfo.target_link, planInfo.self_data.plan_id, this);
        } else {
            Intent intent = new Intent(this, SWebViewActivity.class);
            intent.putExtra("url", viewInfo.target_link);
            intent.putExtra("web_source", "reward");
            startActivity(intent);
        }
    }

    private void close() {
        // A skip is reported only before the reward is earned; onADClose then follows from
        // onDestroy.
        if (!completed && listener != null) {
            listener.onAdSkip();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player is null only when onCreate returned early, so a close is reported only for a page
        // that was shown.
        if (player != null) {
            player.stop();
            if (listener != null) {
                listener.onADClose();
            }
        }
    }

    @Override
    public void onProgress(long currentPosition, String cachePercent, long duration) {
        if (!completed) {
            // Rounds the remaining time up to whole seconds. With a duration of 15000 ms at
            // position 14200, 800 + 999 = 1799, which shows as 1; at position 0 it shows 15.
            countdown.setText((duration - currentPosition + 999) / 1000 + "秒");
        }
    }

    @Override
    public void onCompleted() {
        // The guard makes the completion report and onVideoComplete happen once, even if
        // completion is signalled again.
        if (!completed) {
            completed = true;
            countdown.setText("奖励已获得");
            close.setText("关闭");
            AdStatistics.report(planInfo.isRw, "view_material", "激励视频播放完成", "end_play", planInfo.getAd_type(), planInfo);
            if (listener != null) {
                listener.onVideoComplete();
            }
        }
    }

    @Override
    public void onDownloadStatus(DownloadEntity entity) {
        // The codes follow DownloadEntity: 152 moves the bar, 153 fills it, 140 shows failure and
        // 150 the paused percentage. Any other code, such as 154, leaves the button unchanged.
        switch (entity.status) {
            case 152:
                cta.setProgress(entity.progress);
                cta.setTextStatus("下载中  " + entity.progress + "%");
                break;
            case 153:
                cta.setProgress(100);
                cta.setTextStatus("下载完成");
                break;
            case 140:
                cta.setTextStatus("下载失败");
                break;
            case 150:
                cta.setTextStatus("暂停  " + entity.progress + "%");
                break;
        }
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onStopped() {
    }

    /**
     * A playback error only changes the countdown text; the close button still works and reports a
     * skip.
     */
    @Override
    public void onPlayError(PlayerError error) {
        countdown.setText("视频加载失败");
    }
}
