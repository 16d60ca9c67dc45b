/*
 * Holds process-wide static references to the Unity player bridge, its activity and the
 * application context, all set together through SetUnityPlayer and read by the static getters.
 * Until SetUnityPlayer receives a player, every getter returns null and UnitySendMessage does
 * nothing.
 */
package com.galrodex.utilities;

import android.app.Activity;
import android.content.Context;

import java.io.File;

public class DodBaseContext {
    private static IUnityPlayer mUnityPlayer = null;
    private static Activity mGameActivity = null;
    private static Context mApplicationContext;

    public static void SetUnityPlayer(IUnityPlayer unityPlayer)
    {
        mUnityPlayer = unityPlayer;
        // A non-null player must return a non-null activity, or getApplicationContext below
        // throws. Passing null clears all three fields.
        if(unityPlayer != null)
        {
            mGameActivity = unityPlayer.GetGameActivity();
            mApplicationContext = mGameActivity.getApplicationContext();
        }
        else
        {
            mGameActivity = null;
            mApplicationContext = null;
        }
    }

    public static Activity GetGameActivity()
    {
        return mGameActivity;
    }

    public static Context GetApplicationContext()
    {
        return mApplicationContext;
    }

    public static void UnitySendMessage(String gameObject, String messageName, String param)
    {
        if(mUnityPlayer != null)
            mUnityPlayer.UnitySendMessage(gameObject, messageName, param);
    }

    public static String GetDataDir()
    {
        String appPath = null;
        // Returns null when no activity is set or when getExternalFilesDir reports no external
        // storage; otherwise returns the app-specific external files directory.
        if(mGameActivity != null) {
            File f = mGameActivity.getExternalFilesDir(null);
            if (f != null)
                appPath = f.getAbsolutePath();
        }
        return appPath;
    }

}
