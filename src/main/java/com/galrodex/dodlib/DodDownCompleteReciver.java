/*
 * Listens for DownloadManager completion broadcasts. When the finished download is the one
 * ApkDownloadMgr tracks, it asks that manager to install the APK and logs the result.
 */
package com.galrodex.dodlib;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrodex.utils.DodLog;

/**
 * Installs the APK when the stored download completes.
 */
public class DodDownCompleteReciver extends BroadcastReceiver {
    private final ApkDownloadMgr mDownloadMgr;

    public DodDownCompleteReciver(ApkDownloadMgr downloadMgr) {
        mDownloadMgr = downloadMgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        // A broadcast without an ID gives -1, which installs only if GetExistDownID also returns
        // -1.
        long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downId == mDownloadMgr.GetExistDownID()) {
            DodLog.i(DodLog.TAG, "apk download complete, install: " + mDownloadMgr.InstallApk());
        }
    }
}
