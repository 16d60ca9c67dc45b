package com.galrodex.utils;

import android.util.Log;

/**
 * Log wrapper of the DodLib side. i and Log follow the switch set by enableLog; e always logs.
 */
public class DodLog {
    public static final String TAG = "DodLib";
    private static boolean mEnableLog = true;

    public static void enableLog(boolean enable) {
        mEnableLog = enable;
    }

    public static void i(String tag, String msg) {
        if (mEnableLog) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void Log(String msg) {
        if (mEnableLog) {
            Log.i(TAG, msg);
        }
    }
}
