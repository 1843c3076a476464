/*
 * Turns a url and optional request headers into an ExoPlayer media source. An HTTP data source
 * factory is wrapped by DefaultDataSource, which also serves local urls. When the cache flag is
 * on, a cache layer sits over that. The disk cache is one static instance made on first use and
 * shared by every factory in the process.
 */
package com.milavia.mango.video.player.custom.exo;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.Map;

/** Builds ExoPlayer media sources for http(s), file and asset urls, optionally through a disk cache. */
public class ExoSourceFactory {
    /**
     * Static because ExoPlayer's SimpleCache allows one instance per folder; a second one on the
     * same folder would fail.
     */
    private static SimpleCache cache;
    private final Context appContext;
    private boolean cacheEnabled;

    private ExoSourceFactory(Context context) {
        // The application context, so the factory and the static cache hold on to no screen.
        appContext = context.getApplicationContext();
    }

    public static ExoSourceFactory create(Context context) {
        return new ExoSourceFactory(context);
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        // Only affects sources created after the call.
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Synchronized so two threads building sources at once cannot make two caches.
     */
    private synchronized SimpleCache getCache() {
        if (cache == null) {
            cache = new SimpleCache(new File(appContext.getCacheDir(), "video_cache"),
                    new LeastRecentlyUsedCacheEvictor(256L * 1024 * 1024), new StandaloneDatabaseProvider(appContext));
        }
        return cache;
    }

    public MediaSource createMediaSource(String url, Map<String, String> headers) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(appContext, "video"))
                .setAllowCrossProtocolRedirects(true);
        // A null map leaves the requests with no extra headers.
        if (headers != null) {
            http.setDefaultRequestProperties(headers);
        }
        DataSource.Factory upstream = new DefaultDataSource.Factory(appContext, http);
        if (cacheEnabled) {
            // The cache layer reads from disk where it can and fetches the rest through the
            // previous factory.
            upstream = new CacheDataSource.Factory().setCache(getCache()).setUpstreamDataSourceFactory(upstream);
        }
        // Treats the url as one media file, not as an adaptive stream manifest.
        return new ProgressiveMediaSource.Factory(upstream).createMediaSource(MediaItem.fromUri(url));
    }
}
