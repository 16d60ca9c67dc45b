/*
 * Reads and writes single string values in a private SharedPreferences file that the caller names
 * on each call. Writes go through apply(), so they reach disk asynchronously, but later reads in
 * the same process already see them.
 */
package com.welvaren.net.util;

import android.content.Context;

/**
 * String values in the SharedPreferences file named by the caller.
 */
public class SpUtil {

    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
