/*
 * Static helpers for moving work between threads. execute uses a fixed pool of five threads, and
 * worker posts run one at a time on a lazily started HandlerThread. A lazily created main-looper
 * Handler posts back to the UI thread.
 */
package com.milavia.app.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static Handler workerHandler;
    private static Handler mainHandler;
    private static ExecutorService executor = Executors.newFixedThreadPool(5);

    private static void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    private static void initWorkerHandler() {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("internal");
            // One below normal priority, so work queued here yields to threads at normal priority.
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static Handler getMainHandler() {
        initMainHandler();
        return mainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Delay is in milliseconds, as Handler.postDelayed takes it.
     */
    public static void postToMainDelayed(Runnable runnable, int delay) {
        initMainHandler();
        mainHandler.postDelayed(runnable, delay);
    }

    public static void postToWorkerDelayed(Runnable runnable, int delay) {
        initWorkerHandler();
        workerHandler.postDelayed(runnable, delay);
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; from any other thread
        // it is queued and runs later.
        if (isMainThread()) {
            runnable.run();
        } else {
            initMainHandler();
            mainHandler.post(runnable);
        }
    }
}
