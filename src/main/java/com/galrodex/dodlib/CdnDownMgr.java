/*
 * Downloads a list of files one at a time through AndroidDownloader and reports their combined
 * progress. Call OnCreate first, add tasks with EnqueueDownTask, then call StartDonwload to begin
 * the first unfinished task. A task counts as done when its flag is set, or when its file is on
 * disk with exactly the expected size. GetDownloadState, polled by the caller, is what moves the
 * queue forward: when the current download reports success, it marks that task done and starts the
 * next one.
 */
package com.galrodex.dodlib;

import android.app.DownloadManager;
import android.content.Context;

import com.galrodex.download.AndroidDownUtil;
import com.galrodex.download.AndroidDownloader;
import com.galrodex.download.DownloadStateData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CdnDownMgr extends DodLibBaseMgr {

    private AndroidDownloader mDownloader;

    /**
     * Tasks are handled in insertion order. Each fileSize must be the exact byte length, because
     * CheckTaskDone compares it to the file on disk.
     */
    private List<CdnDownTaskData> mTaskList = new ArrayList<CdnDownTaskData>();
    private String mTitle = null;
    private Context mContext;

    public void OnCreate(Context context){
        // The application context is kept for path lookups so it outlives the activity that was
        // passed in.
        mContext = context.getApplicationContext();
        mDownloader = new AndroidDownloader(context,"com.dod.cdn.down");
    }

    public void EnqueueDownTask( String destDir, String urlPath, int fileSize ) {
        CdnDownTaskData taskdata = new CdnDownTaskData(destDir,urlPath,fileSize);
        mTaskList.add(taskdata);
    }

    public void StartDonwload(String title) {
        this.mTitle = title;
        // Finds the first unfinished task and starts it unless its URL is already downloading. The
        // break keeps it to one task per call. If every task is done, nothing starts.
        for(int i=0; i<mTaskList.size(); ++i) {
            CdnDownTaskData task = mTaskList.get(i);
            if( !CheckTaskDone(task) ) {
                if(!mDownloader.IsDownloading(task.urlPath) ){
                    mDownloader.StartDownload(mTitle, task.urlPath, task.destDir);
                }
                break;
            }
        }
    }

    /**
     * Runs the same scan as StartDonwload with the saved title. It is called after a task
     * completes.
     */
    private void CheckNextDownTask() {
        for(int i=0; i<mTaskList.size(); ++i) {
            CdnDownTaskData task = mTaskList.get(i);
            if( !CheckTaskDone(task) ) {
                if(!mDownloader.IsDownloading(task.urlPath) ){
                    mDownloader.StartDownload(mTitle, task.urlPath, task.destDir);
                }
                break;
            }
        }
    }

    public void StopDownload() {
        if( mDownloader.IsDownloading() ) {
            mDownloader.StopDownload();
        }
    }

    /**
     * The total is the sum of every fileSize. Tasks marked done add their full size. The first
     * unfinished task adds the downloader's progress, and the scan stops there. For tasks of 100,
     * 200 and 300 bytes, with the first done and 50 bytes of the second fetched, the result is 150
     * of 600 with the second task's status. A null state gives FAILED with reason -1. If all tasks
     * are done, the result is SUCCESSFUL with equal sizes.
     */
    public DownloadStateData GetDownloadState( ) {

        //download state data
        int fullSize  = 0;
        int downSize = 0;

        DownloadStateData resultData = new DownloadStateData();
        int i = 0;
        for(i=0; i<mTaskList.size(); ++i) {
            CdnDownTaskData task = mTaskList.get(i);
            fullSize += task.fileSize;
        }
        resultData.status = DownloadManager.STATUS_SUCCESSFUL;
        for(i=0; i<mTaskList.size(); ++i) {
            CdnDownTaskData task = mTaskList.get(i);
            if( !task.isDone ) {
                DownloadStateData tmpData = mDownloader.GetCurrStateData( );
                if(tmpData == null ){
                    resultData.status = DownloadManager.STATUS_FAILED;
                    resultData.reason = -1;
                } else {
                    resultData.status = tmpData.status;
                    resultData.reason = tmpData.reason;
                    downSize += tmpData.downloadedSize;
                    // Each recursive call marks one more task done, so the depth is bounded by the
                    // task count. The result reflects the newly started task.
                    if(resultData.status == DownloadManager.STATUS_SUCCESSFUL) {
                        task.isDone = true;
                        CheckNextDownTask();
                        resultData = GetDownloadState();
                        return resultData;
                    }
                }
                break;
            }
            downSize += task.fileSize;
        }
        resultData.totalSize = fullSize;
        resultData.downloadedSize = downSize;

        return resultData;
    }

    private boolean CheckTaskDone(CdnDownTaskData task) {
        // The disk check caches success in isDone. A partial file returns false and leaves the
        // flag unset.
        if(task.isDone) {
            return true;
        }
        String fileName  =  AndroidDownUtil.GetUrlFileName(task.urlPath);
        String fileFullPath = task.destDir+"/" + fileName;
        fileFullPath = AndroidDownUtil.GetDownFullFilePath(mContext,fileFullPath);
        File file = new File(fileFullPath );
        if(file.exists() && file.isFile()) {
            task.isDone = file.length() == task.fileSize;
            return task.isDone;
        } else {
            return false;
        }
    }

}
