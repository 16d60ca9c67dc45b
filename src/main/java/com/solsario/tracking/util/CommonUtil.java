/*
 * Static helpers that read device and app identifiers, network state and process names through
 * Android system services. Missing values map to fixed fallbacks: "" for the identifier and
 * version getters, and false for network state. getPackageName and getProcessName return null
 * instead.
 */
package com.solsario.tracking.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备与应用信息工具类
 */
public class CommonUtil {
    /**
     * Only null and length 0 count; " " is not empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * imei，没有READ_PHONE_STATE权限或系统不给时返回""
     */
    public static String getImei(Context context) {
        // Without READ_PHONE_STATE, the telephony call is skipped and "" is returned.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        // Any exception from the telephony lookup, such as a missing service or a refused device
        // ID, also yields "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtil.d("getImei failed: " + e);
            return "";
        }
    }

    public static String getAndroid(Context context) {
        // A null ANDROID_ID becomes ""; exceptions from the resolver are not caught.
        String android = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android == null ? "" : android;
    }

    /**
     * wlan0的mac地址（Android 6以上WifiInfo只给02:00:00:00:00:00），没有时返回""
     */
    public static String getLocalMacAddressForAndroid6() {
        try {
            // Only the interface named wlan0, in any letter case, is used; if none is found, the
            // loop ends and "" is returned.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                // A wlan0 interface without a hardware address returns "" at once.
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte becomes two upper-case hex digits joined by colons. %02X treats a
                    // negative byte as unsigned, so bytes 10, 27 and -85 give 0A:1B:AB.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtil.d("getLocalMacAddressForAndroid6 failed: " + e);
        }
        return "";
    }

    public static String getVersion(Context context) {
        try {
            // A missing package and a null versionName both give "".
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // True only for an active network that reports connected; no active network gives
            // false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            LogUtil.d("isNetworkAvailable failed: " + e);
            return false;
        }
    }

    public static String getPackageName(Context context) {
        // Unlike the other getters, a null context gives null here, not "".
        return context == null ? null : context.getPackageName();
    }

    /**
     * 进程pid对应的进程名，找不到时返回null
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos == null) return null;
        // The first process whose pid matches wins; no service, no list or no match gives null.
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
