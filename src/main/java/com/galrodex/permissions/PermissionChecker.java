/*
 * Reads the permissions the app's manifest requests, then checks each requested permission in
 * turn. An undeclared one aborts with ManifestRegisterException, and a declared but ungranted one
 * is collected and returned.
 */
package com.galrodex.permissions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks requested permissions against the manifest and the granted state.
 */
public final class PermissionChecker {
    /**
     * Returns the permissions that are not granted yet; throws ManifestRegisterException for one
     * the manifest does not declare.
     */
    public static String[] GetDeniedPermissions(Context context, String... permissions) {
        // Stays empty when the package lookup fails or the manifest requests nothing; both cases
        // then throw with a null permission.
        List<String> declared = new ArrayList<String>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                declared = Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (declared.isEmpty()) {
            throw new ManifestRegisterException(null);
        }
        List<String> denied = new ArrayList<String>();
        // The first undeclared name throws, discarding any denied ones found before it. Duplicates
        // in the input appear twice in the result, and an empty input returns an empty array.
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                throw new ManifestRegisterException(permission);
            }
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }
}
