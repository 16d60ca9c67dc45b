/*
 * Decides at start-up whether a downloaded replacement of the IL2CPP native library and its
 * metadata should be applied, then hands the library path to native code. Create loads three
 * native libraries, asks native code for the CPU ABI, and compares a timestamp in the APK's assets
 * with the one in the data directory's StreamingAssets/ab folder. A mismatch deletes the
 * downloaded and patched files. A match, with both downloaded files present, compares the "ver" of
 * two root.bytes files, copies library, root and metadata when they differ, and then calls
 * HotPatchIl2cpp on the copy in the app's files directory.
 */
package com.galrodex.dodlib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class DodHotIl2cpp extends DodLibBaseMgr{

    public DodHotIl2cpp(String abDataDir){
        mDataDir = abDataDir;

    }

    @Override
    public boolean Create(Activity activity) {

        // GetArchAbi and HotPatchIl2cpp are native, so these libraries must be loaded before
        // either is called, here and in getArchName.
        System.loadLibrary("main");
        System.loadLibrary("unity");
        System.loadLibrary("dod_hot_il2cpp");

        String archAbi = GetArchAbi();
        Log.e("Unity", "cur archi abi is " + archAbi);

        // The downloaded library is named after the ABI that native code reports, followed by
        // "_libil2cpp.so".
        String hookSoPath = GetArchAbi() + "_libil2cpp.so";

        String abDir = mDataDir + "/StreamingAssets/ab/";
        String localMetaDataPath = abDir + "global-metadata.dat";
        File localSoFile = new File(abDir + hookSoPath);

        String localAssetTimePath = abDir + "asset_time.bytes";
        String localRootPath = abDir + "root.bytes";
        // The library and root copies go to the app's private files directory, while the patched
        // metadata stays in the ab folder.
        String dataPath = activity.getApplicationContext().getFilesDir().getPath() + "/";
        String dataMetaPath = abDir + "patch-global-metadata.dat";
        String dataSoPath = dataPath + "libil2cpp.so";
        String dataRootPath = dataPath + "root.bytes";


        File localMetaFile = new File(localMetaDataPath);

        // Both timestamps start empty, so a failed read leaves an empty string; if both reads
        // fail, the two compare equal.
        String progAssetTime = "";
        String localAssetTime = "";
        try{
            AssetManager am = activity.getResources().getAssets();
            InputStream io = am.open("ab/asset_time.bytes");
            progAssetTime = DodLibUtil.ReadText(io);
        }catch(Exception ex){
            ex.printStackTrace();
        }

        try{
            File of = new File(localAssetTimePath);
            FileInputStream inputStream = new FileInputStream(of);
            localAssetTime = DodLibUtil.ReadText(inputStream);
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // A timestamp that differs from the packaged one removes the downloaded library and
        // metadata plus the patched metadata and root. No patch is applied on this start.
        if(!progAssetTime.equals(localAssetTime)){
            try{
                localSoFile.delete();
                localMetaFile.delete();

                new File(dataMetaPath).delete();
                new File(dataRootPath).delete();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }else{
            if(localSoFile.exists() && localMetaFile.exists()){
                //拿版本号
                String localVer = readVerFromRoot(localRootPath);
                // readVerFromRoot gives "" for a missing or unreadable root, so when only the
                // local root exists the versions differ and the files are copied.
                String dataVer = readVerFromRoot(dataRootPath);
                Log.e("Unity", localVer + " " + dataVer);
                if(!localVer.equals(dataVer)){
                    try{
                        //复制成新的
                        Log.e("Unity", "start patch so");
                        // Copies in this order: library, root, metadata.
                        copy(localSoFile, new File(dataSoPath));
                        copy(new File(localRootPath), new File(dataRootPath));
                        copy(new File(localMetaDataPath), new File(dataMetaPath));
                    }catch(Exception ex){
                        ex.printStackTrace();
                        // No root version is left, so the next start copies again; the partial
                        // patch is not loaded.
                        new File(dataRootPath).delete();
                        return true;
                    }
                }

                // Runs when the versions already matched or when the copy succeeded.
                HotPatchIl2cpp(dataSoPath);

            }
        }


        return true;
    }

    /**
     * Returns the "ver" string of a root JSON file, or "" when the file is missing, cannot be
     * parsed or lacks the key.
     */
    private String readVerFromRoot(String path){
        String ver = "";
        try{
            File of = new File(path);
            if(!of.exists()){

            }else{
                FileInputStream inputStream = new FileInputStream(of);
                String rootJson = DodLibUtil.ReadText(inputStream);
                JSONObject rObj = new JSONObject(rootJson);
                ver = rObj.getString("ver");
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return ver;
    }


    /**
     * Native call, so it works only after Create has loaded the libraries.
     */
    public String getArchName(){
        return GetArchAbi();
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void copy(File src, File dst) throws IOException {
        // Streams 1024-byte chunks and closes both streams even on error; an existing dst is
        // overwritten. The TargetApi annotation covers try-with-resources, which needs API 19.
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    /**
     * Implemented in the loaded native libraries; soPath is the files-directory copy of the
     * library.
     */
    private native void HotPatchIl2cpp(String soPath);
    private native String GetArchAbi();

    /**
     * Root data directory; its StreamingAssets/ab folder holds the downloaded files.
     */
    private String mDataDir;
}
