package com.milavia.mango.video.tiny;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import androidx.fragment.app.Fragment;

import com.milavia.mango.video.R;
import com.milavia.mango.video.net.SpHelper;
import com.milavia.mango.video.g.Logger;
import com.milavia.mango.video.g.ToastUtil;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.s;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

/**
 * Live wallpaper service that plays the video whose path is stored under "k_wallpaper_path". The
 * path is read each time a surface is created, not when the engine is built.
 */
public class VideoWallpaper extends WallpaperService {

    /**
     * Returns an empty string when no path has been saved. onSurfaceCreated treats that as nothing
     * to play.
     */
    public static String getWallpaperPath() {
        return SpHelper.getInstance().getStringOr("k_wallpaper_path", "");
    }

    public static void applyWallpaperFromActivity(Activity activity, String videoPath, int requestCode) {
        try {
            // The path is saved before the picker opens, so the engine created after the user
            // confirms already finds the new path.
            WallpaperManager.getInstance(activity.getApplicationContext()).clear();
            saveWallpaperPath(videoPath);
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(activity, VideoWallpaper.class));
            // Devices with no live wallpaper picker get a toast instead of an
            // ActivityNotFoundException.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                ToastUtil.show(activity.getString(R.string.wallpaper_not_support), 1);
            }
        } catch (Exception e) {
            // Any failure, including one from clear(), is only printed. Nothing is started and no
            // toast is shown.
            e.printStackTrace();
        }
    }

    /**
     * Same steps as applyWallpaperFromActivity, but the result goes to the fragment's
     * onActivityResult.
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
                ToastUtil.show(fragment.getActivity().getString(R.string.wallpaper_not_support), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveWallpaperPath(String videoPath){
        SpHelper.getInstance().putString3("k_wallpaper_path",videoPath);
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
                    // passed to T and dropped before a new one is built, so the engine never holds
                    // two.
                    if (player != null) {
                        player.T();
                        player = null;
                    }
                    player = new SimpleExoPlayer.Builder(getApplicationContext()).build();
                    player.d0(holder.getSurface());
                    player.f0(0.0F);
                    player.a0(2);
                    player.c0(2);
                    player.Y(true);
                    DefaultDataSourceFactory factory = new DefaultDataSourceFactory(getApplicationContext(),
                            Util.getUserAgent(getApplicationContext(), "VideoWallpaper"));

                    // The saved path is treated as a local file. Whether it still exists is not
                    // checked here.
                    s mediaSource = new s.b(factory).a(Uri.fromFile(new File(videoPath)));
                    player.R(mediaSource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.error("videoPath must not be null ");
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing the field here makes a later onVisibilityChanged do nothing until a new
            // surface builds a player.
            if (player != null) {
                player.T();
                player = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Y receives the visibility flag directly, so it is called with false whenever the
            // wallpaper is hidden.
            if (player != null) {
                if (visible) {
                    player.Y(true);
                } else {
                    player.Y(false);
                }
            }
        }
    }
}
