/*
 * Holds process-wide settings that are read once from application meta-data and lazily from a JSON
 * asset. Init pulls the platform, channel, SDK flag, package ID and module switches from the
 * Bundle returned by PlatformConfig.GetMetaData, then reads the application label. The static
 * getters return whatever Init stored, or the field defaults if Init was not called or failed.
 * GetConfigBytesConfig builds its asset name from the platform name, so Init should run before the
 * first call.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galrodex.platform.PlatformConfig;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utils.DodLog;

import java.io.InputStream;

import org.json.JSONObject;

public class DodLibConfig {
	private static String mApkTitle = "";
	private static String mPlatformName = "";
	private static String mChannnelName = "";
	/**
	 * Parsed asset config; null means it is not loaded yet or the last load failed, so the next
	 * GetConfigBytesConfig call tries again.
	 */
	private static JSONObject mConfigBytesConfig = null;
	private static boolean mIsSDKVersion = false;
	private static int mPackageID = 0;
	/**
	 * Defaults to true, so the native module counts as present unless meta-data sets HaveDodNative
	 * to false; the other switches default to off.
	 */
	private static boolean mHaveDodNative = true;
	private static boolean mHaveLbs = false;
	private static boolean mHaveCdnDownload = false;
	private static boolean mHaveHotIl2cpp = false;

	/**
	 * Returns true only when meta-data exists and every read, including the label lookup, finishes
	 * without an exception. Each key is optional and an absent key keeps the field's default, so a
	 * failure partway can leave earlier fields set and later ones at their defaults.
	 */
	public static boolean Init()
    {
        boolean result = false;
        Bundle metaData = PlatformConfig.GetMetaData();
        if (metaData != null) {
            try {
                if (metaData.containsKey("DOD_PLATFORM_NAME")) {
                    mPlatformName = metaData.getString("DOD_PLATFORM_NAME");
                }
                if (metaData.containsKey("DOD_CHANNEL_NAME")) {
                    mChannnelName = metaData.getString("DOD_CHANNEL_NAME");
                }
                if (metaData.containsKey("isSDKVersion")) {
                    mIsSDKVersion = metaData.getBoolean("isSDKVersion");
                }
                if (metaData.containsKey("PackageID")) {
                    mPackageID = metaData.getInt("PackageID");
                }
                ReadModuleOpen(metaData);
                LoadApkTitle();

                result = true;
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return result;
    }

    private static void ReadModuleOpen(Bundle metaData)
    {
        if (metaData.containsKey("HaveDodNative")) {
            mHaveDodNative = metaData.getBoolean("HaveDodNative");
        }

        if (metaData.containsKey("HaveLbs")) {
            mHaveLbs = metaData.getBoolean("HaveLbs");
        }

        if (metaData.containsKey("HaveCdnDownload")) {
            mHaveCdnDownload = metaData.getBoolean("HaveCdnDownload");
        }

        if (metaData.containsKey("HaveHotIl2cpp")) {
            mHaveHotIl2cpp = metaData.getBoolean("HaveHotIl2cpp");
        }
    }

    private static void LoadApkTitle()
    {
        // Cleared first so that a null context or a NameNotFoundException leaves an empty title
        // rather than a stale one.
        mApkTitle = "";

        try {
            Context conext = DodBaseContext.GetApplicationContext();
            if (conext != null) {
                PackageManager manager = conext.getPackageManager();
                ApplicationInfo appInfo = manager.getApplicationInfo(conext.getPackageName(), 0);
                if (appInfo != null) {
                    mApkTitle = (String)manager.getApplicationLabel(appInfo);
                }
            }
        }
        catch (PackageManager.NameNotFoundException e) {
        }
    }

    public static String GetPlatformName()
    {
        return mPlatformName;
    }

    public static String GetChannelName()
    {
        return mChannnelName;
    }

    public static boolean IsSDKVersion()
    {
        return mIsSDKVersion;
    }

    public static int GetPackageID()
    {
        return mPackageID;
    }

    public static boolean IsHaveDodNative()
    {
        return mHaveDodNative;
    }

    public static boolean IsHaveLbs()
    {
        return mHaveLbs;
    }

    public static boolean IsHaveCdnDownload()
    {
        return mHaveCdnDownload;
    }

    public static boolean HaveHotIl2cpp()
    {
        return mHaveHotIl2cpp;
    }

    /**
     * Loads once and then caches. An empty platform name selects Config.bytes; otherwise, for
     * example, platform abc selects Config_abc.bytes.
     */
    public static JSONObject GetConfigBytesConfig()
    {
        if (mConfigBytesConfig == null) {
            try {
                String filename = "";
                if (GetPlatformName().isEmpty())
                    filename = "Config.bytes";
                else
                    filename = String.format("Config_%s.bytes", GetPlatformName());
                Context conext = DodBaseContext.GetGameActivity();
                // Without a game activity nothing is cached and null is returned, so a later call
                // retries.
                if (conext == null)
                    return mConfigBytesConfig;
                InputStream in = conext.getResources().getAssets().open(filename);
                // A failed read returns non-JSON text, which makes the JSONObject constructor
                // throw into the catch below.
                String content = DodLibUtil.ReadText(in);
                mConfigBytesConfig = new JSONObject(content);
            }
            catch (Exception ex) {
                DodLog.e(DodLog.TAG, "read asset failed: " + ex.toString());
                mConfigBytesConfig = null;
            }
        }
        return mConfigBytesConfig;
    }

    public static String GetApkTitle()
    {
        return mApkTitle;
    }
}
