package com.milavia.mango.video.player.custom.exo;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.Map;

/** Builds ExoPlayer media sources for http(s), file and asset urls. */
public class ExoSourceFactory {
    private final Context appContext;

    private ExoSourceFactory(Context context) {
        appContext = context.getApplicationContext();
    }

    public static ExoSourceFactory create(Context context) {
        return new ExoSourceFactory(context);
    }

    public MediaSource createMediaSource(String url, Map<String, String> headers) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(appContext, "video"))
                .setAllowCrossProtocolRedirects(true);
        if (headers != null) {
            http.setDefaultRequestProperties(headers);
        }
        return new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(appContext, http))
                .createMediaSource(MediaItem.fromUri(url));
    }
}
