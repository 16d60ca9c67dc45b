/*
 * Shares one background thread across the SDK code. start must run before any post, since post
 * only forwards to the Handler that start creates.
 */
package com.galrodex.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One worker thread for the SDK's background work. start() creates it once; post runs work on it.
 */
public class DodSdkEngine {
    private static final DodSdkEngine mInstance = new DodSdkEngine();
    private static Handler mApiHandler = null;

    public static DodSdkEngine getInstance() {
        return mInstance;
    }

    /**
     * Synchronized so two concurrent first calls cannot both create a thread; later calls do
     * nothing.
     */
    public synchronized void start() {
        if (mApiHandler == null) {
            HandlerThread thread = new HandlerThread("DodSdkEngine");
            thread.start();
            mApiHandler = new Handler(thread.getLooper());
        }
    }

    public static Handler getDodApiHandler() {
        return mApiHandler;
    }

    public static boolean post(Runnable runnable) {
        // Before start the runnable is dropped: the miss is logged and false is returned, and
        // nothing is queued.
        if (mApiHandler == null) {
            DodLog.e(DodLog.TAG, "DodSdkEngine not started");
            return false;
        }
        return mApiHandler.post(runnable);
    }
}
