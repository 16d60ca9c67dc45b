/*
 * Checks the device services the library gives the game once the activity has started: battery
 * level, delayed restart, runtime permissions, meta-data config and locale, assets, media
 * scanning, clipboard and device info. Each test sets platform state through Robolectric shadows
 * or package meta-data, calls the library and compares the result. Tests that change global state
 * (Build.VERSION, Locale, meta-data, requested permissions, the isFinish flag) put it back in
 * finally blocks so that other tests see the defaults.
 */
package com.galrodex.dodlib;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galrodex.TestSupport;
import com.galrodex.unityplayer.DodUnityPlayerActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** The device services DodLib gives the game once the activity has started. */
@RunWith(RobolectricTestRunner.class)
public class DodLibServicesTest {
    /**
     * Each test method gets a new activity, because JUnit creates a new instance per test.
     */
    DodUnityPlayerActivity activity = TestSupport.startActivity();
    DodLib lib = activity.GetDodLib();

    /**
     * Returns the app's package info as Robolectric holds it. Changes to its meta-data or
     * requested permissions are seen the next time the code under test reads them.
     */
    PackageInfo pkg() {
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
    }

    /**
     * Registered under the "media" authority in assetsMediaAndClipboard. call records the method
     * and the argument in the static field and answers with a fixed content URI under
     * EXTRA_STREAM; the other operations do nothing.
     */
    public static class MediaStoreStub extends ContentProvider {
        /**
         * Static, so the test can read it after the provider instance has handled the call.
         */
        static String call;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            call = method + " " + arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void batteryLevelIsPercentOfStickyBroadcast() {
        // Level 30 on scale 60 gives 30 * 100 / 60 = 50 percent.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
        assertEquals(50, lib.GetBatteryLevel());
    }

    @Test
    public void restartSetsAlarmForLaunchAndKeepsPlayerRunning() {
        // Taken before the call, so that the trigger time can be bounded on both sides by the
        // delay of 3000 ms.
        long now = System.currentTimeMillis();
        try {
            lib.RestartApp(3000);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
            assertEquals(AlarmManager.RTC, alarm.type);
            assertTrue(alarm.triggerAtTime >= now + 3000 && alarm.triggerAtTime <= System.currentTimeMillis() + 3000);
            Intent launch = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(DodUnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
            // The restart also sets the static isFinish flag, which is reset in finally so that it
            // does not reach other tests.
            assertTrue(DodLib.isFinish);
            ShadowLog.clear();
            // With isFinish set, pausing the activity must not pause the player, which shows as no
            // "UnityPlayer pause" log line.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            assertFalse(ShadowLog.getLogsForTag("Unity").toString().contains("UnityPlayer pause"));
        } finally {
            DodLib.isFinish = false;
        }
    }

    @Test
    public void permissionsAskOrShowTip() {
        ShadowActivity sa = shadowOf(activity);
        // The app's custom permission is answered true and no request is made.
        assertTrue(lib.checkPermission("com.galrodex.agame.OWN", "tip"));
        assertFalse(lib.checkPermission(ACCESS_FINE_LOCATION, "need location"));
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION}, sa.getLastRequestedPermission().requestedPermissions);
        // Requests from checkPermission use code 451365. Results that carry other codes, such as 7
        // below, are ignored.
        assertEquals(451365, sa.getLastRequestedPermission().requestCode);

        // A denial for that code shows the tip passed to checkPermission as a toast. A grant, or a
        // denial under another code, shows none.
        activity.onRequestPermissionsResult(451365, new String[] {ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("need location", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        activity.onRequestPermissionsResult(451365, new String[] {ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(7, new String[] {ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(toasts, ShadowToast.shownToastCount());

        // When a rationale should be shown, the tip is toasted at once and no request is made, so
        // the last request is still the location one.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        assertFalse(lib.checkPermission(RECORD_AUDIO, "need mic"));
        assertEquals("need mic", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION}, sa.getLastRequestedPermission().requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        assertTrue(lib.checkPermission(ACCESS_FINE_LOCATION, "tip"));

        // before Android 6 the manifest's permissions are granted at install
        int sdk = Build.VERSION.SDK_INT;
        // Restored in finally, so the lowered SDK level does not reach other code paths.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            assertTrue(lib.checkPermission(RECORD_AUDIO, "need mic"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void microphoneCheckAsksAndAnswersStateBefore() {
        // Without the permission the check requests RECORD_AUDIO with code 0 and returns the state
        // before that request, without waiting for the result.
        assertFalse(lib.CheckMicroPhone());
        assertArrayEquals(new String[] {RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        assertTrue(lib.CheckMicroPhone());
    }

    @Test
    public void configFollowsMetaDataAndLocale() throws Exception {
        // meta is the live bundle. saved is a copy that is restored in finally.
        Bundle meta = pkg().applicationInfo.metaData;
        Bundle saved = new Bundle(meta);
        Locale locale = Locale.getDefault();
        try {
            // isSDKVersion false, PackageID 7, a platform name with no packaged config and no
            // HaveLbs entry. The new activity started below must pick up each of these.
            meta.putBoolean("isSDKVersion", false);
            meta.putInt("PackageID", 7);
            meta.putString("DOD_PLATFORM_NAME", "x");
            meta.remove("HaveLbs");
            lib = TestSupport.startActivity().GetDodLib();
            assertFalse(lib.IsSDKVersion());
            assertEquals(7, lib.GetPackageID());
            // The channel name stays "googleplay" whatever the platform name is.
            assertEquals("googleplay", DodLibConfig.GetChannelName());
            assertFalse(DodLibConfig.IsHaveLbs());
            assertNull(DodLibConfig.GetConfigBytesConfig()); // Config_x.bytes is not packaged

            meta.clear();
            meta.putAll(saved);
            // With an empty platform name, a packaged config is found and parsed.
            meta.putString("DOD_PLATFORM_NAME", "");
            TestSupport.startActivity();
            assertTrue(DodLibConfig.IsSDKVersion());
            assertEquals("servers.json", DodLibConfig.GetConfigBytesConfig().getString("ServerList"));

            // Language and region are read from the default locale at call time, so a change made
            // after start is seen.
            Locale.setDefault(Locale.JAPAN);
            assertEquals("ja", lib.GetDefaultLanguage());
            assertEquals("JP", lib.GetDefaultRegion());
        } finally {
            meta.clear();
            meta.putAll(saved);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void assetsMediaAndClipboard() throws Exception {
        // The bytes of a packaged asset are returned as they are; a missing asset gives an empty
        // array, not null.
        assertEquals("{\"ver\":\"1.0\"}", new String(lib.LoadStreamAssetFile("ab/root.bytes"), "UTF-8"));
        assertEquals(0, lib.LoadStreamAssetFile("missing.bytes").length);

        // Routes the scan request to MediaStoreStub.call.
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        File pic = new File(lib.GetDataDir(), "shot.png");
        assertTrue(pic.createNewFile());
        lib.addMedia(pic.getPath(), "shot");
        // addMedia's work reaches the provider only after the main looper has run.
        TestSupport.runMainLooper(200);
        // The provider gets method scan_file with the file's canonical path.
        assertEquals("scan_file " + pic.getCanonicalPath(), MediaStoreStub.call);

        lib.SaveStringToClipboard("copied");
        ClipboardManager cb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", cb.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deviceInfo() throws Exception {
        DodDeviceMgr dev = lib.GetDeviceMgr();
        // 100 blocks in total, 50 free and 40 available. The free space reported is the available
        // count: 40 × BLOCK_SIZE.
        ShadowStatFs.registerStats(lib.GetDataDir(), 100, 50, 40);
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, dev.GetStorageFreeSpaceSize());

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("imei-1");
        shadowOf(tm).setSimOperatorName("Op");
        assertEquals("imei-1", dev.GetDeviceID());
        PackageInfo pi = pkg();
        // Renaming READ_PHONE_STATE in the requested list makes the permission look not granted;
        // it is restored in finally.
        int i = Arrays.asList(pi.requestedPermissions).indexOf(READ_PHONE_STATE);
        pi.requestedPermissions[i] = "denied"; // Robolectric grants what the own manifest asks
        try {
            // Without the permission, both the device ID and the operator name fall back to
            // "unknown".
            assertEquals("unknown", dev.GetDeviceID());
            assertEquals("unknown", dev.GetOperatorName());
        } finally {
            pi.requestedPermissions[i] = READ_PHONE_STATE;
        }
        assertEquals("Op", dev.GetOperatorName());
        // With no device id the ANDROID_ID is used, and an empty ANDROID_ID gives "unknown".
        shadowOf(tm).setDeviceId(null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
        assertEquals("aid", dev.GetDeviceID());
        shadowOf(tm).setReadPhoneStatePermission(false); // Android 10+ refuses the IMEI to newer targets
        // GetImei falls back to the ANDROID_ID when reading the IMEI is refused.
        assertEquals("aid", dev.GetImei());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertEquals("unknown", dev.GetDeviceID());

        // The resolution has the form width*height, each a positive number with no leading zero.
        assertTrue(dev.GetPhoneResolution().matches("[1-9]\\d*\\*[1-9]\\d*"));
        ShadowBuild.setManufacturer("Maker");
        ShadowBuild.setBrand("Brand");
        ShadowBuild.setModel("M1");
        // Manufacturer, brand and model, joined with '|'.
        assertEquals("Maker|Brand|M1", dev.GetDeviceType());
        ShadowBuild.setVersionRelease("15");
        assertEquals("Android 15", dev.GetOS());

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("aa:bb:cc:dd:ee:ff", dev.GetMac());

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 4000;
        mi.availMem = 1000;
        mi.threshold = 300;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        // The JSON keys total, free and threshold come from totalMem, availMem and threshold.
        JSONObject mem = new JSONObject(dev.GetMemoryInfo());
        assertEquals(4000, mem.getLong("total"));
        assertEquals(1000, mem.getLong("free"));
        assertEquals(300, mem.getLong("threshold"));

        // The root check follows Build.TAGS: test-keys reports rooted, release-keys does not.
        ShadowBuild.setTags("release-keys");
        assertFalse(dev.IsDeviceRooted());
        ShadowBuild.setTags("test-keys");
        assertTrue(dev.IsDeviceRooted());
        // There is no notch on the default test device.
        assertFalse(dev.HasNotchInScreen());
    }
}
