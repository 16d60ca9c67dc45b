/*
 * Writes logs under the tag "Tracking". w and d only log when ConstConfig.DebugMode is set, while
 * i and e always log.
 */
package com.solsario.tracking.util;

import android.util.Log;

import com.solsario.tracking.config.ConstConfig;

public class LogUtil {
    public static final String TAG = "Tracking";
    /**
     * 打印w的日志
     */
    public static void w(String msg){
        if (ConstConfig.DebugMode){
            Log.w(TAG,msg);
        }
    }
    /**
     * 打印i的日志
     */
    public static void i(String msg){
        Log.i(TAG,msg);
    }
    /**
     * 打印e的日志
     */
    public static void e(String msg){
        Log.e(TAG,msg);
    }
    /**
     * 打印d的日志
     */
    public static void d(String msg){
        if (ConstConfig.DebugMode){
            Log.d(TAG,msg);
        }
    }
    /**
     * This overload takes its own tag, which shadows the TAG constant.
     */
    public static void d(String TAG,String msg){
        if (ConstConfig.DebugMode){
            Log.d(TAG,msg);
        }
    }
}
