/*
 * Writes info-level lines to the Android log under the one fixed TAG.
 */
package com.welvaren.net.util;

import android.util.Log;

public class Logger {
    public static final String TAG = "Welvaren";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
