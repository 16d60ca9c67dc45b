/*
 * Runs one Android DownloadManager download at a time and remembers it across restarts by storing
 * its id and URL in the default shared preferences, under the given key and that key plus "_url".
 * StartDownload first calls StopDownload, which removes any unfinished earlier download and clears
 * the stored values, then deletes an old copy of the file, enqueues the new request and stores the
 * new id and URL. The status queries read the stored id and look up that download's row through
 * GetDownStateData, which copies sizes, status, reason and local path into a DownloadStateData.
 */
package com.galrodex.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;

public class AndroidDownloader {
    Context mContext;
    /**
     * With a null key nothing is written, and GetExistDownId reports 0, meaning no download.
     */
    String mProgDownIdKey = null;
    String mProgDownUrlKey = null;

    public AndroidDownloader(Context context, String prefKeyRes) {
        Init(context, prefKeyRes);
    }

    private void Init(Context context, String prefKeyRes) {
        this.mContext = context;
        this.mProgDownIdKey = prefKeyRes;
        // A key of "apk_down" stores the URL under "apk_down_url".
        this.mProgDownUrlKey = this.mProgDownIdKey + "_url";
    }

    /**
     * True only when a stored id has a DownloadManager row whose status is pending, paused or
     * running; no stored id or no row gives false.
     */
    public boolean IsDownloading() {
        DownloadStateData stateData = GetCurrStateData();
        if (stateData != null) {
            return IsDownloadingStatus(stateData.status);
        }
        return false;
    }

    /**
     * Like IsDownloading(), but it also needs the stored URL to equal the given one, so a running
     * download of a different URL gives false.
     */
    public boolean IsDownloading(String uri) {
        long existId = GetExistDownId();
        if (existId > 0) {
            DownloadStateData stateData = GetDownStateData(existId);
            if (stateData != null) {
                String existUri = GetExistDownUri();
                if (existUri.equals(uri)) {
                    return IsDownloadingStatus(stateData.status);
                }
                return false;
            }
            return false;
        }
        return false;
    }

    private boolean IsDownloadingStatus(int status) {
        return DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_PAUSED == status || DownloadManager.STATUS_RUNNING == status;
    }

    /**
     * Returns true only when DownloadManager accepts the request and its id has been stored;
     * stopping first means the stored record never points at a replaced download.
     */
    public boolean StartDownload(String title, String urlString, String saveDir) {
        boolean ret = false;
        StopDownload();
        String fileName = AndroidDownUtil.GetUrlFileName(urlString);
        String fileRelativeName = saveDir + "/" + fileName;
        String filePath = AndroidDownUtil.GetDownFullFilePath(this.mContext, fileRelativeName);
        File fileDown = new File(filePath);
        // Deleting an existing copy first means a fresh download is not left beside an old or
        // partial file.
        if (fileDown != null && fileDown.exists()) {
            fileDown.delete();
            Log.e("galrodex", "delete last down file: " + filePath);
        } else {
            Log.e("galrodex", "file not downloaded, reload all: " + filePath);
        }
        Uri uri = Uri.parse(urlString);
        if (uri == null) {
            Log.e("galrodex", "invalid download uri:" + urlString);
            return false;
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Both mobile data and Wi-Fi are allowed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);
        // The MIME type marks the file as an Android package archive.
        request.setMimeType("application/vnd.android.package-archive");
        // The notification shows while the download runs and hides once it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalFilesDir(this.mContext, saveDir, fileName);
        request.setTitle(title);
        DownloadManager downloadManager = (DownloadManager) this.mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        long downid = downloadManager.enqueue(request);
        // Only a positive id is stored; after a failed enqueue the earlier StopDownload leaves the
        // stored id at 0 or unset, so GetExistDownId returns 0.
        if (downid <= 0) {
            Log.e("galrodex", "DownloadManager enqueue failed: " + urlString);
        } else {
            SetDownId(downid, urlString);
            ret = true;
        }
        return ret;
    }

    /**
     * Does nothing unless an id is stored; otherwise it removes that download unless it has
     * finished, then clears the stored id and URL.
     */
    public void StopDownload() {
        long currdownid = GetExistDownId();
        if (currdownid > 0) {
            DoStopDownload(currdownid);
            ResetDownId();
        }
    }

    /**
     * 0 means no download: it is returned when nothing is stored, after a reset, or when the key
     * or preferences are missing.
     */
    public long GetExistDownId() {
        long downid = 0;
        if (this.mProgDownIdKey != null) {
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this.mContext);
            if (preference != null) {
                downid = preference.getLong(this.mProgDownIdKey, 0L);
            } else {
                Log.e("galrodex", "getDefaultSharedPreferences failed");
            }
        }
        return downid;
    }

    /**
     * Returns null when no URL was ever stored and "" after a reset.
     */
    public String GetExistDownUri() {
        String uri = null;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        if (preference != null) {
            uri = preference.getString(this.mProgDownUrlKey, null);
        } else {
            Log.e("galrodex", "getDefaultSharedPreferences failed");
        }
        return uri;
    }

    public DownloadStateData GetCurrStateData() {
        DownloadStateData stateData = null;
        long downid = GetExistDownId();
        if (downid > 0) {
            stateData = GetDownStateData(downid);
        }
        return stateData;
    }

    /**
     * Returns null when DownloadManager has no row for the id, for example after it was removed;
     * the cursor is closed in every case.
     */
    private DownloadStateData GetDownStateData(long downid) {
        DownloadStateData stateData = null;
        DownloadManager downloadManager = (DownloadManager) this.mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downid);
        Cursor downloadCursor = null;
        try {
            downloadCursor = downloadManager.query(query);
            if (downloadCursor != null && downloadCursor.moveToFirst()) {
                stateData = new DownloadStateData();
                int downloadedSize = downloadCursor.getInt(downloadCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // DownloadManager reports -1 here until the total size is known.
                int totalSize = downloadCursor.getInt(downloadCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = downloadCursor.getInt(downloadCursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int reason = 0;
                // failed or paused carry a reason; successful carries the file
                if (DownloadManager.STATUS_FAILED != status && DownloadManager.STATUS_PAUSED != status) {
                    if (DownloadManager.STATUS_SUCCESSFUL == status) {
                        Uri fileUri = downloadManager.getUriForDownloadedFile(downid);
                        if (fileUri == null) {
                            // A successful download without a file URI gets status 0, which
                            // matches no DownloadManager status, so IsDownloading returns false
                            // and DoStopDownload removes it.
                            status = 0;
                        } else {
                            // The file URI is a content URI; the local URI holds the file's path.
                            stateData.localFilePath = Uri.parse(downloadCursor.getString(downloadCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                        }
                    }
                } else {
                    // Reason stays 0 for pending, running and successful downloads; only failed
                    // and paused rows carry one.
                    reason = downloadCursor.getInt(downloadCursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                }
                stateData.downloadedSize = downloadedSize;
                stateData.totalSize = totalSize;
                stateData.status = status;
                stateData.reason = reason;
            }
        } finally {
            if (downloadCursor != null) {
                downloadCursor.close();
            }
        }
        return stateData;
    }

    /**
     * A missing row (null state) or any status other than successful leads to
     * DownloadManager.remove; a completed download is kept, so its file stays on disk.
     */
    private void DoStopDownload(long downid) {
        DownloadStateData stateData = GetDownStateData(downid);
        if (stateData == null || stateData.status != DownloadManager.STATUS_SUCCESSFUL) {
            DownloadManager downloadManager = (DownloadManager) this.mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.remove(downid);
            return;
        }
        Log.e("galrodex", "file is downloaded success, dont remove: " + (stateData.localFilePath != null ? stateData.localFilePath : "null"));
    }

    private void ResetDownId() {
        // Writes 0 and "" instead of deleting the keys; 0 already reads as "no download" in
        // GetExistDownId.
        SetDownId(0L, "");
    }

    private void SetDownId(long downid, String uri) {
        if (this.mProgDownIdKey != null) {
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this.mContext);
            if (preference != null) {
                SharedPreferences.Editor editor = preference.edit();
                editor.putLong(this.mProgDownIdKey, downid);
                editor.putString(this.mProgDownUrlKey, uri);
                // commit writes both values together and returns only after they are saved.
                editor.commit();
                return;
            }
            Log.e("galrodex", "getDefaultSharedPreferences failed");
        }
    }
}
