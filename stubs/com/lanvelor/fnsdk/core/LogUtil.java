// Stand-in for the FN SDK's (com.lanvelor.fnsdk.core) log helper: logs under the tag "FNSDK".
package com.lanvelor.fnsdk.core;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "FNSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
