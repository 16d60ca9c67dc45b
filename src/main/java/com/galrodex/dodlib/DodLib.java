/*
 * Entry facade for the game side. Create loads configuration, builds the managers the
 * configuration enables plus a fixed set that is always present, then calls Create on each in the
 * order they were added. Public methods forward to a manager and return a default (false, 0 or "")
 * when that manager was not built, mostly with a logged error. The manager list is shared by init
 * and Destroy, so both walk the managers in insertion order. A few helpers work directly on the
 * application context: locale, clipboard, media scan and StreamingAssets reads.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.galrodex.utils.DodLog;

import java.util.ArrayList;
import java.util.Locale;

public class DodLib {
    public boolean Create(Activity activity, String dataDir){
        DodLog.i(DodLog.TAG, "-------------------DodLib start create, dataDir:" + dataDir);

        // Stored before any manager is built, because InitAllMgr passes mActivity to each
        // manager's Create and later helpers read mAppContext.
        mAppContext = activity.getApplicationContext();
        mActivity = activity;
        mDataDir = dataDir;

        // A failed configuration init returns before any manager exists, so every manager field
        // stays null and the facade methods fall back to their defaults.
        if (!DodLibConfig.Init()){
            DodLog.e(DodLog.TAG, "DodLibConfig init failed");
            return false;
        }else{
            if (CreateAllMgr(activity, dataDir) && InitAllMgr()){
                //do nothing
            }else {
                return false;
            }

        }

        return true;
    }


    private boolean CreateAllMgr(Activity activity, String dataDir){
        // =================//创建NATIVE
        if (DodLibConfig.IsHaveDodNative()){
            mNative = new DodNative(dataDir);
            AddMgr(mNative);
        }

        // =================//创建CDN下载
        if (DodLibConfig.IsHaveCdnDownload()){
            mCdnDownload = new CdnDownMgr();
            AddMgr(mCdnDownload);
        }

        //开启热更
        if(DodLibConfig.HaveHotIl2cpp()){
            m_hotIl2cpp = new DodHotIl2cpp(dataDir);
            AddMgr(m_hotIl2cpp);
        }
        if (DodLibConfig.IsHaveLbs()){
        }

        // =================//电池信息
        mBatteryMgr = new BatteryMgr();
        // From the battery manager on, managers are always built, so after a successful Create
        // these facade calls never see null.
        AddMgr(mBatteryMgr);
        // =================//Apk下载
        mApkDownloader = new ApkDownloadMgr(DodLibConfig.GetApkTitle());
        AddMgr(mApkDownloader);
        // =================//App重启信息
        mRestartMgr = new DodRestartMgr();
        AddMgr(mRestartMgr);
        // ================//设备信息管理器
        mDevicedMgr = new DodDeviceMgr(dataDir);
        AddMgr(mDevicedMgr);
        // ================//权限管理器
        mPermission = new DodPermission();
        AddMgr(mPermission);

        //创建管理类，可在此后进行功能扩展

        DodLog.i(DodLog.TAG, "DodLib init success");
        // Always true; failures show up later in InitAllMgr.
        return true;
    }

    /**
     * Forwards permission results to the permission manager; they are dropped if it was never
     * built.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (mPermission != null){
            mPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Calls Destroy on every listed manager in creation order.
     */
    public void Destroy(){
        int nCount = mListMgr.size();
        for (int i=0; i<nCount; i++){
            DodLibBaseMgr pMgr = mListMgr.get(i);
            pMgr.Destroy();
        }
    }

    public DodDeviceMgr GetDeviceMgr(){
        return mDevicedMgr;
    }

    public CdnDownMgr GetCdnDownMgr(){
        return mCdnDownload;
    }

    public String GetDataDir(){
        return mDataDir;
    }

    /**
     * Returns false and logs when no APK downloader exists; StartDownloadProg behaves the same
     * way.
     */
    public boolean ManualDownload(String url){
        boolean ret = false;
        if (mApkDownloader != null){
            ret = mApkDownloader.ManualDownload(url);
        }else{
            DodLog.e(DodLog.TAG, "not support apk download");
        }

        return ret;
    }

    public boolean StartDownloadProg(String DownloadUrl){
        boolean ret = false;
        if (mApkDownloader != null){
            ret = mApkDownloader.StartDownload(DownloadUrl);
        }else{
            DodLog.e(DodLog.TAG, "not support apk download");
        }

        return ret;
    }

    public String GetDownloadStateData(String filePath){
        String json_data = "";
        if (mApkDownloader != null){
            json_data = mApkDownloader.GetDownloadStateData(filePath);
        }

        return json_data;
    }

    public boolean InstallApk(String filePath){
        boolean ret = false;
        if (mApkDownloader != null){
            ret = mApkDownloader.InstallApk();
        }else{
            DodLog.e(DodLog.TAG, "not support apk download");
        }

        return ret;
    }

    /**
     * Returns 0 and logs when no battery manager exists.
     */
    public int GetBatteryLevel(){
        int batteryLevel = 0;
        if (mBatteryMgr != null){
            batteryLevel = mBatteryMgr.GetBatteryLevel();
        }else{
            DodLog.e(DodLog.TAG, "not support get battery info");
        }
        return batteryLevel;
    }

    public void RestartApp(int nDelayTimeInMs){
        if (mRestartMgr != null){
            mRestartMgr.RestartApp(nDelayTimeInMs);
        }else{
            DodLog.e(DodLog.TAG, "Not support RestartApp");
        }
    }

    public boolean IsSDKVersion(){
        return DodLibConfig.IsSDKVersion();
    }

    public boolean CheckMicroPhone(){
        return mPermission != null ? mPermission.CheckAndRequesetMicroPhonePermission() : false;
    }

    public byte[] LoadStreamAssetFile(String path){
        return DodLibUtil.LoadStreamAssetFile(mAppContext, path);
    }

    public void addMedia(String filePath, String name) {
        MediaScannerWrapper msw = new MediaScannerWrapper(mAppContext, filePath, name);
        msw.scan();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }

    public int GetPackageID(){
        return DodLibConfig.GetPackageID();
    }

    /**
     * ISO language code of the default locale, e.g. "en". GetDefaultRegion gives the country, e.g.
     * "US", or "" when the locale has none.
     */
    public String GetDefaultLanguage(){
        return Locale.getDefault().getLanguage();
    }

    public String GetDefaultRegion(){
        return Locale.getDefault().getCountry();
    }

    /**
     * Passes both the permission name and toastDesc to the permission manager; returns false
     * without that manager.
     */
    public boolean checkPermission(String permissionName, String toastDesc){
        boolean ret = false;
        if (mPermission != null){
            ret = mPermission.IsPermissionGranted(permissionName, toastDesc);
        }else{
            DodLog.e(DodLog.TAG, "not support permmision mgr");
        }
        return ret;
    }

    /**
     * Empty when the configuration disables the IL2CPP patch manager.
     */
    public String GetArchName(){
        return m_hotIl2cpp != null ? m_hotIl2cpp.getArchName() : "";
    }

    /**
     * Calls Create on each manager in insertion order and stops at the first failure, so later
     * managers are not created.
     */
    private boolean InitAllMgr(){
        int nCount = mListMgr.size();
        for (int i=0; i<nCount; i++){
            DodLibBaseMgr pMgr = mListMgr.get(i);
            if (!pMgr.Create(mActivity)){
                DodLog.e(DodLog.TAG, "DodLib create " + pMgr.toString() + " failed");
                return false;
            }
        }

        return true;
    }

    /**
     * The order of these calls fixes the order of the Create and Destroy calls.
     */
    private void AddMgr(DodLibBaseMgr pMgr){
        mListMgr.add(pMgr);
    }

    public void SaveStringToClipboard(String content) {
        ClipboardManager clipboard = (ClipboardManager) mAppContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with content as plain text.
        ClipData clip = ClipData.newPlainText("qq", content);
        clipboard.setPrimaryClip(clip);
    }


    private Context mAppContext;
    private Activity mActivity;
    private ApkDownloadMgr mApkDownloader = null;
    private DodNative mNative = null;
    private CdnDownMgr mCdnDownload = null;
    private BatteryMgr mBatteryMgr = null;
    private DodRestartMgr mRestartMgr = null;
    private DodDeviceMgr mDevicedMgr = null;
    private DodPermission mPermission = null;
    private DodHotIl2cpp m_hotIl2cpp = null;
    private String mDataDir;

    /**
     * Filled by CreateAllMgr; read by InitAllMgr and Destroy.
     */
    private ArrayList<DodLibBaseMgr> mListMgr = new ArrayList<DodLibBaseMgr>();

    static public boolean isFinish = false;
}
