/*
 * Drives the APK self-update and the CDN resource download through the system DownloadManager.
 * Each test moves every request's status forward by hand on the Robolectric download manager, then
 * checks the JSON or state object the library reports. Each test starts a fresh activity through
 * TestSupport. The initializer's dummy request takes up id 0, so the library's first request is id
 * 1, which is what every req(dm, 1) lookup relies on.
 */
package com.galrodex.dodlib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galrodex.TestSupport;
import com.galrodex.download.AndroidDownloader;
import com.galrodex.download.DownloadStateData;
import com.galrodex.unityplayer.DodUnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

/** APK self-update and CDN download, through DownloadManager (Robolectric's shadow answers the queries). */
@RunWith(RobolectricTestRunner.class)
public class DodDownloadTest {
    /**
     * The URL must end in .apk, since apkRulesAndManualDownload shows that a .zip URL is refused.
     */
    static final String APK = "http://127.0.0.1/up/game.apk";
    /**
     * JUnit builds a new test instance for each method, so every test gets its own activity and
     * its own download queue.
     */
    DodUnityPlayerActivity activity = TestSupport.startActivity();
    DodLib lib = activity.GetDodLib();
    DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

    {
        // the shadow numbers downloads from 0, which the code (like Android) never hands out
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/x")));
    }

    /**
     * The first shadowOf returns the recorded Request for the id. The second wraps it in the test
     * view, which exposes URI, title, destination and a settable status.
     */
    static ShadowDownloadManager.ShadowRequest req(DownloadManager dm, long id) {
        return shadowOf(shadowOf(dm).getRequest(id));
    }

    /**
     * Creates the parent dirs and a zero-filled file of size bytes. The tests use it to make a
     * download look finished, or partly present on disk.
     */
    static File write(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    @Test
    public void apkDownloadsAndInstallsOnComplete() throws Exception {
        // Nothing has been downloaded yet, so install is refused.
        assertFalse(lib.InstallApk(""));
        assertTrue(lib.StartDownloadProg(APK));
        // The first request after the dummy one gets id 1.
        ShadowDownloadManager.ShadowRequest r = req(dm, 1);
        assertEquals(APK, r.getUri().toString());
        assertEquals(activity.getString(R.string.app_name), r.getTitle().toString());
        // The target is game.apk under the app's external "prog" dir, named after the URL's last
        // path segment.
        File apk = new File(activity.getExternalFilesDir("prog"), "game.apk");
        assertEquals(Uri.fromFile(apk), r.getDestination());
        // A download that is queued but not finished still cannot be installed.
        assertFalse(lib.InstallApk(""));

        r.setStatus(DownloadManager.STATUS_RUNNING);
        // The state is looked up by URL and has the keys Status, TotalSize and DownloadedSize. A
        // URL that was never started gives null.
        JSONObject state = new JSONObject(lib.GetDownloadStateData(APK));
        assertEquals(DownloadManager.STATUS_RUNNING, state.getInt("Status"));
        assertTrue(state.has("TotalSize") && state.has("DownloadedSize"));
        assertNull(lib.GetDownloadStateData("http://127.0.0.1/other.apk"));

        // The file must exist before SUCCESSFUL is reported. apkRulesAndManualDownload shows that
        // a missing file turns status 8 into 0.
        write(apk, 10);
        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(8, new JSONObject(lib.GetDownloadStateData(APK)).getInt("Status"));
        // The completion broadcast for id 1 starts the installer. runMainLooper(0) still idles the
        // looper once, because the loop checks its end time only after the first pass.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        TestSupport.runMainLooper(0);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.galrodex.agame.fileprovider/prog/game.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void apkRulesAndManualDownload() throws Exception {
        // A non-.apk URL is refused and nothing is enqueued, so id 1 is still free for the next
        // call.
        assertFalse(lib.StartDownloadProg("http://127.0.0.1/up/game.zip"));
        assertNull(shadowOf(dm).getRequest(1));
        assertTrue(lib.StartDownloadProg(APK));
        req(dm, 1).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // a successful row whose file is gone is reported as status 0
        assertEquals(0, new JSONObject(lib.GetDownloadStateData(APK)).getInt("Status"));
        req(dm, 1).setStatus(DownloadManager.STATUS_FAILED);
        // FAILED with no reason set gives the generic unknown-error text.
        assertEquals("未知错误", new JSONObject(lib.GetDownloadStateData(APK)).getString("StatusReason"));

        // ConvStatusReason maps a status and reason pair to a user text. Failed-for-space, failed
        // HTTP data, paused-for-Wi-Fi and paused-for-other-reasons each get their own text, and
        // RUNNING gets an empty string.
        ApkDownloadMgr mgr = new ApkDownloadMgr("");
        assertEquals("存储空间不够", mgr.ConvStatusReason(DownloadManager.STATUS_FAILED, DownloadManager.ERROR_INSUFFICIENT_SPACE));
        assertEquals("网络下载失败，请稍后重试", mgr.ConvStatusReason(DownloadManager.STATUS_FAILED, DownloadManager.ERROR_HTTP_DATA_ERROR));
        assertEquals("请在WIFI环境下下载更新", mgr.ConvStatusReason(DownloadManager.STATUS_PAUSED, DownloadManager.PAUSED_QUEUED_FOR_WIFI));
        assertEquals("未知原因", mgr.ConvStatusReason(DownloadManager.STATUS_PAUSED, 0));
        assertEquals("", mgr.ConvStatusReason(DownloadManager.STATUS_RUNNING, 0));

        // A manual download opens the URL in a viewer activity instead of using DownloadManager.
        assertTrue(lib.ManualDownload(APK));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(APK, view.getDataString());
    }

    @Test
    public void cdnDownloadsTasksInTurn() {
        // Tasks are queued first and then run one at a time after StartDonwload, which is spelled
        // as declared.
        CdnDownMgr cdn = lib.GetCdnDownMgr();
        // The arguments are the dir under external files, the URL and the expected size. The sizes
        // add up to the total: 100 + 50 = 150.
        cdn.EnqueueDownTask("cdn", "http://127.0.0.1/cdn/a.bin", 100);
        cdn.EnqueueDownTask("cdn", "http://127.0.0.1/cdn/b.bin", 50);
        // Only the first task is enqueued now, as id 1; the second one waits.
        cdn.StartDonwload("res");
        ShadowDownloadManager.ShadowRequest a = req(dm, 1);
        assertEquals("http://127.0.0.1/cdn/a.bin", a.getUri().toString());
        assertEquals(Uri.fromFile(new File(activity.getExternalFilesDir("cdn"), "a.bin")), a.getDestination());
        a.setStatus(DownloadManager.STATUS_RUNNING);
        DownloadStateData state = cdn.GetDownloadState();
        assertEquals(DownloadManager.STATUS_RUNNING, state.status);
        // totalSize is the sum of the declared sizes. downloadedSize counts only finished tasks,
        // so it is 0 here.
        assertEquals(150, state.totalSize);
        assertEquals(0, state.downloadedSize);

        a.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File aFile = new File(activity.getExternalFilesDir("cdn"), "a.bin");
        // A new AndroidDownloader created with the same key sees the current file path, so the
        // current download is found by that key and not by the object.
        assertEquals(aFile.getPath(), new AndroidDownloader(activity, "com.dod.cdn.down").GetCurrStateData().localFilePath);
        state = cdn.GetDownloadState();
        // Polling the state after a success credits that task's 100 bytes and enqueues the next
        // task as id 2. Request 1 is left in the manager.
        assertEquals(100, state.downloadedSize);
        assertNotNull(shadowOf(dm).getRequest(1));
        assertEquals("http://127.0.0.1/cdn/b.bin", req(dm, 2).getUri().toString());
        req(dm, 2).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        state = cdn.GetDownloadState();
        // Once the last task succeeds, the overall status is SUCCESSFUL and the full 150 bytes
        // count as downloaded.
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, state.status);
        assertEquals(150, state.downloadedSize);
    }

    @Test
    public void cdnSkipsFilesOnDiskAndStops() throws Exception {
        CdnDownMgr cdn = lib.GetCdnDownMgr();
        // a.bin is already at its full 100 bytes and is skipped. b.bin has only 10 of its 50
        // bytes, so it is downloaded again and becomes id 1.
        write(new File(activity.getExternalFilesDir("cdn"), "a.bin"), 100);
        write(new File(activity.getExternalFilesDir("cdn"), "b.bin"), 10);
        cdn.EnqueueDownTask("cdn", "http://127.0.0.1/cdn/a.bin", 100);
        cdn.EnqueueDownTask("cdn", "http://127.0.0.1/cdn/b.bin", 50);
        cdn.StartDonwload("res");
        assertEquals("http://127.0.0.1/cdn/b.bin", req(dm, 1).getUri().toString());
        // The skipped file's 100 bytes already count as downloaded.
        assertEquals(100, cdn.GetDownloadState().downloadedSize);

        req(dm, 1).setStatus(DownloadManager.STATUS_PAUSED);
        // Stopping removes the active request from DownloadManager, and the state then reports
        // FAILED.
        cdn.StopDownload();
        assertNull(shadowOf(dm).getRequest(1));
        assertEquals(DownloadManager.STATUS_FAILED, cdn.GetDownloadState().status);
    }
}
