/*
 * Checks, under Robolectric, what starting the game activity through TestSupport leaves in place.
 * Its DodLib must have device and CDN managers. The native setup and AddMonoDll calls must appear
 * in the dodnative.calls system property. ThirdPlatform must be the platform object, and a
 * UnityPlayer must be the first child of the content view.
 */
package com.galrodex.unityplayer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.galrodex.TestSupport;
import com.galrodex.dodlib.DodLib;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.thirdPlatform.ThirdPlatform;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DodUnityPlayerActivityTest {
    @Test
    public void startCreatesDodLibPlatformAndPlayer() {
        DodUnityPlayerActivity activity = TestSupport.startActivity();

        DodLib dodLib = activity.GetDodLib();
        assertNotNull(dodLib.GetDeviceMgr());
        assertNotNull(dodLib.GetCdnDownMgr());
        // The empty default makes the containment checks fail, with the empty call list as their
        // message, instead of throwing on null.
        String calls = System.getProperty("dodnative.calls", "");
        assertTrue(calls, calls.contains("native SetupNative " + dodLib.GetDataDir() + "/StreamingAssets/ab/"));
        assertTrue(calls, calls.contains("native AddMonoDll Dod"));
        assertTrue(PlatformInterface.GetPlatformObj() instanceof ThirdPlatform);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }
}
