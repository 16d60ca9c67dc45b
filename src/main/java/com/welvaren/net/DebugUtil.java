package com.welvaren.net;

import android.util.Log;

public class DebugUtil {

    /**
     * Development log line under the caller's tag.
     */
    public static void dev(String tag, String msg) {
        Log.d(tag, msg);
    }
}
