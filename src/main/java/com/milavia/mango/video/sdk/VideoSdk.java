/*
 * A process-wide holder for the host's context, interactor and reporter. Every getter returns null
 * until init runs, and getDownloadPath throws before then.
 */
package com.milavia.mango.video.sdk;

import android.content.Context;

public class VideoSdk {
    private static final VideoSdk INSTANCE = new VideoSdk();

    private Context context;
    private VideoSdkInteractor interactor;
    private IReporter reporter;

    public static VideoSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, VideoSdkInteractor interactor, IReporter reporter) {
        // Storing the application context avoids holding on to an Activity after it is gone.
        this.context = context.getApplicationContext();
        this.interactor = interactor;
        this.reporter = reporter;
    }

    public Context getContext() {
        return context;
    }

    public VideoSdkInteractor getInteractor() {
        return interactor;
    }

    public IReporter getReporter() {
        return reporter;
    }

    public String getDownloadPath() {
        return interactor.getDownloadPath();
    }
}
