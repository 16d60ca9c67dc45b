package com.galrodex.platform;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 管理配置在 Menafest 中的平台参数
 */
public class PlatformConfig {
    // 各个 平台的参数集合 - MetaData 是配置在 Menafest 中的平台参数
    private static Bundle mMetaData;

    /**
     * 获取配置在 Menafest 中的平台参数
     * @return MetaData
     */
    public static Bundle GetMetaData() {
        // Null until Init succeeds, and still null when the manifest declares no meta-data.
        return mMetaData;
    }

    /**
     * 读取 Menafest 中的平台参数
     *
     * @param activity activity
     */
    public static void Init(Activity activity) {
        try {
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // 将全部平台的参数从 menifest 中取出，保存在 metadata 中
            mMetaData = appInfo.metaData;
        } catch (Exception e) {
            // On failure the previous metadata is kept and only the stack trace is printed.
            e.printStackTrace();
        }
    }
}
