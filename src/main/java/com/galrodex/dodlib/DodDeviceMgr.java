/*
 * Reports device facts to the game side: free storage under the data directory, a device ID, SIM
 * operator, screen size, hardware and OS names, Wi-Fi MAC, memory use as JSON text, a root check
 * and a notch check. The constructor keeps the data directory and Create keeps the application
 * context, so Create must run before any method that reads a system service or a permission.
 * Phone-state reads go through a PackageManager permission check. Most lookups fall back to a
 * fixed default string when the check fails or the platform returns nothing.
 */
package com.galrodex.dodlib;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class DodDeviceMgr extends DodLibBaseMgr {


    public DodDeviceMgr(String dataDir){
        mDataDir = dataDir;
    }


    /**
     * Keeps only the application context, not the activity itself, and always reports success.
     */
    @Override
    public boolean Create(Activity activity) {
        mContext = activity.getApplicationContext();

        return true;
    }


    /**
     * 获取剩余可用空间
     * @return 剩余可用空间(单位：字节)
     */
    public long GetStorageFreeSpaceSize() {
        // With a null or empty data directory the result is 0 and an error is logged.
        long fres = 0;
        if (mDataDir != null && mDataDir.length() > 0) {
            fres = GetAvailSpaceSize(mDataDir);//文件路径
        } else {
            Log.e("Unity", "Java GetStorageFreeSpaceSize dataDir is null");
        }

        return fres;
    }

    /**
     * Without READ_PHONE_STATE the lookup is skipped and the result is "unknown". With it, the
     * telephony ID is tried first and ANDROID_ID is used when that yields null.
     */
    public String GetDeviceID() {
        String deviceId = "";
        if (checkPhoneState()) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                // Android 10 and later refuse the IMEI to apps that target 29 or more.
                deviceId = null;
            }
            if (deviceId == null) {
                deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        // Covers both the skipped lookup and a null or empty ANDROID_ID, so the method never
        // returns null or an empty string.
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = "unknown";
        }
        return deviceId;
    }

    /**
     * The result is "unknown" without the permission, or when the SIM operator name is null or
     * empty.
     */
    public String GetOperatorName() {
        String operatorName = "unknown";
        if (checkPermission(Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager phoneMgr = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            operatorName = phoneMgr.getSimOperatorName();
            if (operatorName != null) {
                if (operatorName.equals("")) {
                    operatorName = "unknown";
                }
            } else {
                operatorName = "unknown";
            }
        }
        return operatorName;
    }

    /**
     * Width and height in pixels joined by "*", e.g. 1080 and 2340 give "1080*2340".
     */
    public String GetPhoneResolution() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        String resolution = "" + dm.widthPixels + "*" + dm.heightPixels;
        return resolution;
    }

    public String GetDeviceType() {
        // Three Build fields joined by "|": manufacturer first, then brand, then model.
        return android.os.Build.MANUFACTURER + "|" + android.os.Build.BRAND + "|" + android.os.Build.MODEL;
    }

    public String GetOS() {
        String os = android.os.Build.VERSION.RELEASE;
        // The release string gets the prefix "Android ", e.g. "10" becomes "Android 10"; null
        // gives "unknown".
        if (os == null) {
            os = "unknown";
        } else {
            os = "Android " + android.os.Build.VERSION.RELEASE;
        }
        return os;
    }

    /**
     * Same value as GetDeviceID, including its "unknown" fallback.
     */
    public String GetImei() {
        return GetDeviceID();
    }

    /**
     * Reads the MAC of the current Wi-Fi connection. Without a Wi-Fi manager or a MAC, the fixed
     * text "NO MAC ADDRESS" is returned.
     */
    public String GetMac() {
        WifiManager wifiMan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiMan != null) {
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            if (wifiInf != null && wifiInf.getMacAddress() != null) {
                return wifiInf.getMacAddress();
            }
        }
        return "NO MAC ADDRESS";
    }

    /**
     * Builds a JSON object by hand. dot holds the separator to write before the next key and stays
     * empty until the first key is added, so no leading comma appears.
     */
    @TargetApi(16)
    public String GetMemoryInfo() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        int pid = android.os.Process.myPid();
        int[] packs = new int[] {pid};
        String jsonstr = "{";
        String dot = "";
        Debug.MemoryInfo[] pssList = am.getProcessMemoryInfo(packs);
        if (pssList != null && pssList[0] != null) {

            Debug.MemoryInfo managerBase = pssList[0];

            // getTotalPss is in kilobytes, so multiplying by 1024 gives bytes, e.g. 120000 kB
            // becomes 122880000.
            long pss = managerBase.getTotalPss() * 1024;
            jsonstr += dot;
            jsonstr += "\"pss\":";
            jsonstr += pss;
            dot = ",";
        }

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);

        // totalMem needs API 16, so older systems get no "total" key. "free" and "threshold" come
        // from the same MemoryInfo, are always written and are in bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            jsonstr += dot;
            jsonstr += "\"total\":";
            jsonstr += memoryInfo.totalMem;
            dot = ",";
        }
        jsonstr += dot;
        jsonstr += "\"free\":";
        jsonstr += memoryInfo.availMem;
        dot = ",";

        jsonstr += dot;
        jsonstr += "\"threshold\":";
        jsonstr += memoryInfo.threshold;

        jsonstr += "}";

        return jsonstr;
    }


    /**
     * Short-circuits in order: build tags, known su paths, running which su, then su in common
     * binary directories. The first positive check ends the test, so the process launch in the
     * third check only happens when the first two find nothing.
     */
    public boolean IsDeviceRooted() {
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3() || checkRootMethod4();
    }


    public boolean HasNotchInScreen() {
        return NotchInScreenHelper.hasNotchInScreen(mContext);
    }
    /**
     * Application context set by Create; it is null until then.
     */
    Context mContext;
    /**
     * Directory whose free space GetStorageFreeSpaceSize reports. It is public, so it can be
     * changed after construction.
     */
    public String mDataDir;

    //是否Root
    private boolean checkRootMethod1() {
        // Release builds carry release-keys in their tags, while test-keys marks a build signed
        // with test keys.
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }
    private boolean checkRootMethod2() {
        // Any one existing path counts as rooted; File.exists also returns false when a path
        // cannot be checked.
        String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
    private boolean checkRootMethod3() {
        Process process = null;
        try {
            // Any line of output from which counts as a found su. Any error, including a missing
            // which binary, gives false, and the process is destroyed in finally.
            process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null) return true;
            return false;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    /**
     * Looks for binaryName directly inside each listed directory and stops at the first hit, e.g.
     * "su" is checked as "/sbin/su", then "/system/bin/su", and so on. It is public, so other
     * binary names can be tested too.
     */
    public boolean findBinary(String binaryName){
        boolean found = false;
        if (!found) {
            String[] places = { "/sbin/", "/system/bin/", "/system/xbin/",
                    "/data/local/xbin/", "/data/local/bin/",
                    "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
            for (String where : places) {
                if ( new File( where + binaryName ).exists() ) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    private boolean checkRootMethod4() {
        return findBinary("su");
    }

    private long GetAvailSpaceSize(String sdPath){
        // Available blocks times block size gives the bytes free to this app, e.g. 4096-byte
        // blocks with 250000 free give 1024000000. Both values are widened to long before
        // multiplying, so the product does not overflow int.
        StatFs stateFs = new StatFs(sdPath);
        long bytesAvailable = 0;
        long mBlockSize = stateFs.getBlockSize();         //获取块大小（字节）
        long mAvailBlockSize = stateFs.getAvailableBlocks();//获取空闲的空间块
        bytesAvailable = mBlockSize * mAvailBlockSize; //计算空闲空间大小
        return bytesAvailable;
    }


    /**
     * Phone-state gate used by GetDeviceID; GetOperatorName checks the same permission directly.
     */
    private boolean checkPhoneState() {
        return checkPermission(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Checks whether this app's own package holds the permission. Any exception is printed and
     * reported as not granted.
     */
    private boolean checkPermission(String permission) {
        boolean bRet = false;
        try {
            PackageManager pkgMng = mContext.getPackageManager();
            int int_ret = pkgMng.checkPermission(permission, mContext.getPackageName());
            if (int_ret == PackageManager.PERMISSION_GRANTED) {
                bRet = true;
            }
        } catch (Exception excop) {
            excop.printStackTrace();
        }
        return bRet;
    }


}
