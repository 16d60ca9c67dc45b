package com.galrodex.utils;

import android.app.Activity;

import com.galrodex.permissions.PermissionChecker;

/**
 * Asks Android for the given permissions that are not granted yet. A permission that the manifest
 * does not declare is refused with ManifestRegisterException.
 */
public class XXPermissionHelper {
    public static final int REQUEST_CODE = 1025;

    public static void RequestPermission(Activity activity, String... permissions) {
        String[] denied = PermissionChecker.GetDeniedPermissions(activity, permissions);
        if (denied.length > 0) {
            DodLog.i(DodLog.TAG, "request permissions " + denied.length);
            activity.requestPermissions(denied, REQUEST_CODE);
        }
    }
}
