/*
 * Runs a live wallpaper that plays a local video file in a silent loop with ExoPlayer. The static
 * apply methods clear the current wallpaper, save the video path through VideoCacheStore and open
 * the system live-wallpaper chooser set to this service. The engine reads that same stored path
 * when its surface is created. Each engine holds at most one player: it is built when the surface
 * is created, paused and resumed with visibility, and released when the surface is destroyed.
 */
package com.milavia.mango.video.tiny;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.milavia.mango.video.R;
import com.milavia.mango.video.data.VideoCacheStore;
import com.milavia.mango.video.util.Logger;
import com.milavia.mango.video.util.ToastUtil;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class VideoWallpaper extends WallpaperService {

    /**
     * Returns the value last saved by saveWallpaperPath. The engine wraps it with Uri.fromFile, so
     * it must be a filesystem path and not a URL.
     */
    public static String getWallpaperPath() {
        return VideoCacheStore.getCache("k_wallpaper_path");
    }

    /**
     * The path is saved before the chooser opens, because the engine reads it only once its
     * surface exists. The current wallpaper is cleared even when the chooser turns out to be
     * unavailable, in which case a toast is shown and no result comes back for requestCode.
     * Exceptions are printed and not passed to the caller.
     */
    public static void applyWallpaperFromActivity(Activity activity, String videoPath, int requestCode) {
        try {
            WallpaperManager.getInstance(activity.getApplicationContext()).clear();
            saveWallpaperPath(videoPath);
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(activity, VideoWallpaper.class));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                ToastUtil.show(activity.getString(R.string.wallpaper_not_support), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as applyWallpaperFromActivity, but the result goes to the fragment.
     * If getActivity() returns null, the resulting NullPointerException is caught and nothing
     * happens.
     */
    public static void applyWallpaperFromFragment(Fragment fragment, String videoPath, int requestCode) {
        try {
            WallpaperManager.getInstance(fragment.getActivity().getApplicationContext()).clear();
            saveWallpaperPath(videoPath);
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(fragment.getActivity(), VideoWallpaper.class));
            if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                ToastUtil.show(fragment.getActivity().getString(R.string.wallpaper_not_support), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveWallpaperPath(String videoPath){
        VideoCacheStore.setCache("k_wallpaper_path",videoPath);
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperVideoEngine();
    }

    class WallpaperVideoEngine extends Engine {

        private SimpleExoPlayer player;

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);

            String videoPath  = VideoWallpaper.getWallpaperPath();

            if (!TextUtils.isEmpty(videoPath)) {
                try {
                    // A surface can be created again on the same engine. The earlier player is
                    // released and dropped before a new one is built, so the engine never holds
                    // two.
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    // The player is muted, repeats the whole item, crops to fill the surface and
                    // starts playing as soon as it is prepared.
                    player = new SimpleExoPlayer.Builder(getApplicationContext()).build();
                    player.setVideoSurface(holder.getSurface());
                    player.setVolume(0.0F);
                    player.setRepeatMode(Player.REPEAT_MODE_ALL);
                    player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    player.setPlayWhenReady(true);
                    DefaultDataSourceFactory factory = new DefaultDataSourceFactory(getApplicationContext(),
                            Util.getUserAgent(getApplicationContext(), "VideoWallpaper"));

                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory)
                            .createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(videoPath))));
                    player.setMediaSource(mediaSource);
                    player.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no stored path, this surface gets no player and the wallpaper shows
                // nothing.
                Logger.debug("videoPath must not be null ");
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // This release pairs with the creation in onSurfaceCreated. Setting player to null
            // makes onVisibilityChanged skip it until a new surface builds another player.
            if (player != null) {
                player.release();
                player = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // setPlayWhenReady follows the visibility flag, so it is called with false whenever the
            // wallpaper is hidden.
            if (player != null) {
                if (visible) {
                    player.setPlayWhenReady(true);
                } else {
                    player.setPlayWhenReady(false);
                }
            }
        }
    }
}
