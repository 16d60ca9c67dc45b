/*
 * Reads and writes single values in app-private SharedPreferences files, where the XML_ constants
 * name the files and the KEY_ constants name keys inside them. The getters return the given
 * default when the key is absent. Both writers clear the whole file before putting the new value,
 * so after a write the file holds only that one key. They commit synchronously and return whether
 * the write reached storage.
 */
package com.solsario.tracking.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class XmlDataUtil {
    public static final String XML_DEVICE_ID = "tracking_device_id";
    public static final String XML_INSTALL = "tracking_install";
    public static final String XML_INTERVAL = "tracking_interval";
    public static final String XML_LOGIN = "tracking_login";
    public static final String XML_ACCOUNT = "tracking_account";
    public static final String XML_ROLE = "tracking_role";

    public static final String KEY_IMEI = "imei";
    public static final String KEY_ANDROID = "android";
    public static final String KEY_INTERVAL = "interval";
    public static final String KEY_INSTALL = "install";
    public static final String KEY_LOGIN = "login";

    public static String getString(Context context, String XMLName, String key, String defaultValue) {
        SharedPreferences mysharedPreferences = context.getSharedPreferences(XMLName, Context.MODE_PRIVATE);
        return mysharedPreferences.getString(key, defaultValue);
    }

    public static long getLong(Context context, String XMLName, String key, long defaultValue) {
        SharedPreferences mysharedPreferences = context.getSharedPreferences(XMLName, Context.MODE_PRIVATE);
        return mysharedPreferences.getLong(key, defaultValue);
    }

    public static boolean addLong(Context context, String XMLName, String key, long value) {
        SharedPreferences mysharPreferences = context.getSharedPreferences(XMLName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor myeditor = mysharPreferences.edit();
        // The clear is applied before the put, so a file that held keys "a" and "b" keeps only the
        // key written here.
        myeditor.clear();
        myeditor.putLong(key, value);
        // commit blocks the calling thread until the write finishes and returns false if it
        // failed.
        boolean isSuccess = myeditor.commit();
        return isSuccess;
    }

    public static boolean addString(Context context, String XMLName, String Key, String value) {
        SharedPreferences mysharPreferences = context.getSharedPreferences(XMLName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor myeditor = mysharPreferences.edit();
        // Same clear-then-put as addLong, so writing a string also removes any long stored in this
        // file.
        myeditor.clear();
        myeditor.putString(Key, value);
        boolean isSuccess = myeditor.commit();
        return isSuccess;
    }
}
