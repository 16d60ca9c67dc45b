/*
 * Downloads one APK through the system DownloadManager, records the download id and URL in the
 * default SharedPreferences, reports progress as a JSON string, and opens the package installer
 * for the finished file. Create must run first, because every other method goes through the
 * context it stores. StartDownload removes the previously recorded download, enqueues the new one,
 * saves its id and URL, and registers a completion receiver once; Destroy unregisters that
 * receiver. GetDownloadStateData and InstallApk both read the stored id back, so they only see the
 * download from the latest StartDownload.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

/**
 * 使用DownloadManager进行下载apk
 */

public class ApkDownloadMgr extends DodLibBaseMgr {

    /**
     * Preference keys for the id and URL of the last enqueued download; StartDownload writes them
     * and GetExistDownID and GetExistDownUri read them.
     */
    static String mProgDownID = "com.galrodex.xgame.down_prog_id";
    static String mProgDownUri = "com.galrodex.xgame.down_prog_uri";

    /**
     * Title shown on the download notification, passed to the request in StartDownload.
     */
    String mTitle = null;
    public Context mContext = null;

    public ApkDownloadMgr(String title) {
        this.mTitle = title;
    }

    @Override
    public boolean Create(Activity activity) {
        // The activity is kept as the context for all later calls, and Destroy unregisters the
        // receiver from this same context.
        mContext = activity;
        return true;
    }

    @Override
    public void Destroy() {
        // The null check lets Destroy run when StartDownload never registered a receiver, and also
        // lets it run twice.
        if(mReceiver!=null){
            mContext.unregisterReceiver(mReceiver);
            mReceiver=null;
        }
    }

    private String GetAPkFileName(String url ) {
        int index = url.lastIndexOf("/");
        if( index <=0 ) {
            return null;
        }
        String name = url.substring(index+1);
        if(!name.endsWith(".apk")){
            return null;
        }
        return name;
    }

    //交给系统处理该下载地址
    public boolean ManualDownload(String uri) {

        // Gives the URL to whichever activity handles ACTION_VIEW for it. Nothing here tracks that
        // download, so the stored id and the progress query never see it.
        Uri downUri = Uri.parse(uri);
        Intent downIntent = new Intent(Intent.ACTION_VIEW, downUri);
        mContext.startActivity(downIntent);
        return true;
    }

    /**
     * 开始下载apk
     * @param downloadUrl
     */
    public boolean StartDownload(String downloadUrl){
        DownloadManager mDownloadManager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        if( mDownloadManager == null ) {
            Log.e("galrodex","getSystemService(DOWNLOAD_SERVICE) failed");
            return false;
        }
        //查询已存在下载信息
        Log.e("galrodex","downloadUrl:"+downloadUrl);
        // The stored id is 0 when nothing was recorded. Removing it first keeps at most one
        // recorded download. This happens before the URL is validated, so even a rejected URL
        // cancels the earlier download.
        long exist = GetExistDownID();
        //删除已有的
        mDownloadManager.remove(exist);
        Uri uri = Uri.parse(downloadUrl);
        if( uri == null ) {
            Log.e("galrodex","invalid download uri:"+downloadUrl);
            return false;
        }
        String name = GetAPkFileName(downloadUrl);
        if(name == null) {
            Log.e("galrodex","invalid apk download url: "+downloadUrl);
            return false;
        }
        // The request is limited to Wi-Fi, so on mobile data it stays paused with
        // PAUSED_QUEUED_FOR_WIFI, which ConvStatusReason turns into a message. The file lands in
        // the app's external files dir under "prog".
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 设置允许使用的网络类型，这里只允许wifi
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // 在系统下载界面中显示
        request.setVisibleInDownloadsUi(true);
        //设置下载文件类型
        request.setMimeType("application/vnd.android.package-archive");
        //设置通知可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //存放下载文件目录
        request.setDestinationInExternalFilesDir(mContext, "prog",name);
        request.setTitle(mTitle);

        // The id returned by enqueue is the key for every later query.
        long downloadId = mDownloadManager.enqueue(request);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if( prefs == null ) {
            Log.e("galrodex","getDefaultSharedPreferences failed");
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(mProgDownID,downloadId);
        editor.putString(mProgDownUri,downloadUrl);
        // commit writes synchronously, so an immediate GetExistDownID already returns the new id.
        editor.commit();

        // The receiver is created and registered only once per instance. Later downloads reuse it
        // until Destroy clears it.
        if( mReceiver == null ) {
            mReceiver = new DodDownCompleteReciver (this);
            //注册下载完成广播
            mContext.registerReceiver(mReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        return true;
    }

    /**
     * Returns 0 when nothing is stored or the preferences are unavailable. Callers treat any value
     * of 0 or less as no download.
     */
    public long GetExistDownID() {
        long exist_id = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if( prefs == null ) {
            Log.e("galrodex","getDefaultSharedPreferences failed");
        } else {
            exist_id = prefs.getLong(mProgDownID,0);
        }
        return exist_id;
    }

    public String GetExistDownUri() {
        String exist_up_url = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if( prefs == null ) {
            Log.e("galrodex","getDefaultSharedPreferences failed");
        } else {
            exist_up_url = prefs.getString(mProgDownUri,null);
        }
        return exist_up_url;
    }

    private void RmvExistDownID() {
    }

    /**
     * Queries the row for this id and returns its COLUMN_LOCAL_URI string, a file URI. It returns
     * null when no row matches. The cursor is closed in the finally block even if the column
     * lookup throws.
     */
    private String getDownloadPath(Context context, long downloadId) {
        String mysPath = null;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = ((DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    mysPath = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                }
            } finally {
                c.close();
            }
        }
        return mysPath;
    }

    public boolean IsApkFileValid(String fullPath) {
        //获取下载文件的Uri
        File downFile = new File( Uri.parse(fullPath).getPath());
        return downFile.exists();
    }

    //安装apk
    public boolean InstallApk() {
        // Follows a chain: stored id, then local URI, then file path, then an existence check,
        // then the install intent. It returns false at the first step that yields nothing.
        long exist_id = GetExistDownID();
        if( exist_id <= 0 ) return false;

        String downPath = getDownloadPath(mContext,exist_id);
        if( downPath == null ) return false;
        Uri downUri = Uri.parse(downPath);
        if( downUri == null ) return false;

        //获取下载文件的绝对路径
        String fullPath = downUri.getPath();
        //文件是否存在
        if( IsApkFileValid(fullPath) == false ) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        //版本在7.0以上是不能直接通过uri访问的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = (new File(fullPath));
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.galrodex.agame.fileprovider", file);

            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(downUri, "application/vnd.android.package-archive");
        }
        // NEW_TASK lets the installer start from a non-activity context. The read grant lets it
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);

        RmvExistDownID();

        return true;
    }



    //下载完成广播
    BroadcastReceiver mReceiver = null;


    //检查下载状态

    /**
     * 查看下载进度。
     * @return String 返回json格式字符串 包括{"DownloadedSize":已下载的大小(int类型),"TotalSize":文件的总大小(int类型),"Status",下载任务的状态,"StatusReason",状态原因}
     */

    public String GetDownloadStateData(String uri) {
        String return_data = null;
        // Reports state only when no URL is stored or the stored URL equals the one asked about. A
        // different URL returns null, so the caller can tell the recorded download belongs to
        // another URL.
        String exist_url = GetExistDownUri();
        if( exist_url == null || exist_url.compareTo(uri) == 0 ) {
            DownloadManager downloadManager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            long exist_id = GetExistDownID();
            if( exist_id > 0 ) {
                return_data = getBytesAndStatus(downloadManager, exist_id);
            }
        }

        return return_data;
    }

    //通过query查询下载状态，包括已下载数据大小，总大小，下载状态
    private String getBytesAndStatus(DownloadManager downloadManager, long downloadId) {
        // Reads the byte counts and status of the first matching row. For failed or paused
        // downloads it adds a reason text. For successful ones it confirms the file still exists.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int bytesDownloaded = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int bytesTotal = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                String reason = "";
                if( status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_PAUSED){
                    int errorCode= c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                    reason = ConvStatusReason(status,errorCode);
                } else if( status == DownloadManager.STATUS_SUCCESSFUL) {
                    //核实文件是否存在
                    Uri downUri  = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                    String fulPath = downUri.getPath();
                    if( !IsApkFileValid(fulPath) ) {
                        // 0 matches no DownloadManager status constant, so a finished download
                        // whose file was deleted is reported as neither done nor any other state.
                        status = 0;
                    }
                }
                // The reason is inserted without escaping. This only holds together because
                // ConvStatusReason returns fixed texts without quotes.
                return  String.format("{\"DownloadedSize\":%d,\"TotalSize\":%d,\"Status\":%d,\"StatusReason\":\"%s\"}",
                        bytesDownloaded,bytesTotal,status,reason);
            }
        } finally {
            if (c != null){
                c.close();
            }
        }
        return null;
    }

    /**
     * Maps the reason code to a user-facing message for failed or paused downloads. Every other
     * status gets an empty string. ERROR_FILE_ERROR shares the low-space message.
     */
    protected String ConvStatusReason( int status, int errorCode ) {
        String reason = "";
        if( status == DownloadManager.STATUS_FAILED ) {
            switch(errorCode) {
                case DownloadManager.ERROR_FILE_ALREADY_EXISTS: //1009
                    reason = "文件已经下载成功"; break;
                case  DownloadManager.ERROR_DEVICE_NOT_FOUND: //1007
                    reason = "找不到存储卡"; break;
                case  DownloadManager.ERROR_FILE_ERROR: //1001
                case  DownloadManager.ERROR_INSUFFICIENT_SPACE: //1006
                    reason = "存储空间不够"; break;
                case  DownloadManager.ERROR_UNHANDLED_HTTP_CODE: //1002
                case  DownloadManager.ERROR_HTTP_DATA_ERROR: //1004
                case  DownloadManager.ERROR_TOO_MANY_REDIRECTS: //1005
                    reason = "网络下载失败，请稍后重试"; break;
                default:
                    reason = "未知错误"; break;
            }
        }
        else if( status == DownloadManager.STATUS_PAUSED ) {
            switch(errorCode) {
                case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                    reason = "请在WIFI环境下下载更新"; break;
                case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                    reason = "网络无法连接"; break;
                case  DownloadManager.PAUSED_WAITING_TO_RETRY:
                    reason = "等待重新下载"; break;
                default:
                    reason = "未知原因"; break;
            }
        }
        return reason;
    }
}
