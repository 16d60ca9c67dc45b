/*
 * Starts the game's native runtime. Create loads three shared libraries and decides whether
 * managed assemblies come from the data directory instead of the bundled assets. It hands that
 * choice and the asset bundle path to SetupNative, then registers a fixed list of assembly names.
 * The choice compares the ver field of ab/root.bytes in the APK with the same file under
 * dataDir/StreamingAssets/ab. Destroy releases the native side through DestroyNative.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.galrodex.utils.DodLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class DodNative extends DodLibBaseMgr {
    private boolean mReadMonoFromSdcard = false;
    private String mDataDir;

    public DodNative(String dataDir) {
        this.mDataDir = dataDir;
    }

    @Override
    public boolean Create(Activity activity) {
        // The native methods below resolve only after these libraries are loaded, so loading must
        // precede SetupNative.
        System.loadLibrary("xzlib");
        System.loadLibrary("galrodex");
        System.loadLibrary("mono");

        String lib_path = this.mDataDir;
        String ab_path = lib_path + "/StreamingAssets/ab/";
        this.ReadNeedLoadMonoFromSdcard(activity,mDataDir);
        // The flag crosses JNI as 1 or 0 because the native signature takes an int.
        this.SetupNative(ab_path, this.mReadMonoFromSdcard ? 1 : 0);
        this.RegistMonoDll();
        return true;
    }

    @Override
    public void Destroy() {
        this.DestroyNative();
    }

    private void RegistMonoDll() {
        // Called only after SetupNative has run, one name per call in this order.
        this.AddMonoDll("Assembly");
        this.AddMonoDll("GameBase");
        this.AddMonoDll("GameProto");
        this.AddMonoDll("GameLogic");
        this.AddMonoDll("GameNative");
        this.AddMonoDll("BattleCore");
        this.AddMonoDll("Dod");
    }

    private native int SetupNative(String abPath, int updateMono);

    private native int DestroyNative();

    private native void AddMonoDll(String dllName);


    private void ReadNeedLoadMonoFromSdcard(Context context,String dataDir) {
        String progAssetVer = "";
        String sdcardAbVer = "";

        try {
            InputStream in = context.getResources().getAssets().open("ab/root.bytes");
            String text = DodLibUtil.ReadText(in);
            JSONObject json = new JSONObject(text);
            progAssetVer = json.getString("ver");
        } catch (Exception e) {
            Log.e("galrodex", "Read app inner root failed:" + e.toString());
        }

        try {
            File f = new File(dataDir + "/StreamingAssets/ab/root.bytes");
            FileInputStream in = new FileInputStream(f);
            String text = DodLibUtil.ReadText(in);
            JSONObject json = new JSONObject(text);
            sdcardAbVer = json.getString("ver");
        }
        catch (Exception ex) {
            Log.e("galrodex", "Read asset root failed:" + ex.toString());
        }

        // An absent or unreadable data-directory root leaves sdcardAbVer empty, and the bundled
        // assemblies are then used.
        if (!sdcardAbVer.isEmpty()) {
            // The data-directory copy is used only when it is newer. Bundled 1.5 against 1.7 makes
            // CompareAbVersion false, so the flag becomes true; 1.7 against 1.7 keeps the bundled
            // copy.
            this.mReadMonoFromSdcard = !this.CompareAbVersion(progAssetVer, sdcardAbVer);
            DodLog.e(DodLog.TAG, "CompareAbVersion " + progAssetVer + " sd " + sdcardAbVer + ", result: "
                    + (this.mReadMonoFromSdcard));
        } else {
            this.mReadMonoFromSdcard = false;
        }
    }

    /**
     * Returns true when left is at least right, comparing the major part first and the minor part
     * only when the majors are equal. A part that fails to parse yields true.
     */
    private boolean CompareAbVersion(String left, String right) {
        String[] leftArgs = left.split("\\.");
        if (leftArgs.length != 2) {
            return false;
        } else {
            String[] rightArgs = right.split("\\.");
            if (rightArgs.length != 2) {
                return false;
            } else {
                try {
                    if (Integer.parseInt(leftArgs[0]) == Integer.parseInt(rightArgs[0])) {
                        return Integer.parseInt(leftArgs[1]) < Integer.parseInt(rightArgs[1]) ? false : true;
                    } else {
                        return Integer.parseInt(leftArgs[0]) < Integer.parseInt(rightArgs[0]) ? false : true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
        }
    }

}
