/*
 * Wraps runtime permission checks for the activity stored by Create. IsPermissionGranted reports
 * the current state; when it is denied, it either shows the caller's tip or asks the system using
 * a private request code. For that code, onRequestPermissionsResult shows the same tip when the
 * answer is empty or any entry is denied. Permission names that are not among the
 * Manifest.permission constants are treated as granted.
 */
package com.galrodex.dodlib;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class DodPermission extends DodLibBaseMgr {
    /**
     * Sent with IsPermissionGranted's request, so the result callback recognizes the request.
     */
    private final int DOD_PERMISSIONS_REQUEST_CODE = 451365;
    /**
     * Holds the values of every public field of Manifest.permission, filled by Create; a field
     * whose read fails adds null.
     */
    private final Set<String> mPermissions = new HashSet<String>();
    private Activity mActivity;
    private String mToastDesc;

    @Override
    public boolean Create(Activity activity) {
        this.mActivity = activity;
        this.initializePermissionsMap();
        return true;
    }

    private void initializePermissionsMap() {
        for (Field field : Manifest.permission.class.getFields()) {
            String name = null;

            try {
                // The fields are static, so the object argument is ignored.
                name = (String) field.get("");
            } catch (IllegalAccessException | IllegalArgumentException e) {
            }

            this.mPermissions.add(name);
        }

    }

    public boolean IsPermissionGranted(String perName, String errTip) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6 every permission the manifest asks for is granted at install.
            return true;
        } else {
            if (this.mActivity != null) {
                // Kept for onRequestPermissionsResult, which shows the text from the most recent
                // call.
                this.mToastDesc = errTip;
                // Names outside the collected set count as granted, so only platform-defined
                // permissions can be refused here.
                boolean permissionGranted = ContextCompat.checkSelfPermission(this.mActivity, perName) == PackageManager.PERMISSION_GRANTED || !this.mPermissions.contains(perName);
                if (!permissionGranted) {
                    // When the system suggests a rationale, only the tip is shown and no request
                    // is made; otherwise the dialog is requested. Either way, the return value is
                    // the state before any request.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this.mActivity, perName)) {
                        Toast.makeText(this.mActivity, this.mToastDesc, Toast.LENGTH_LONG).show();
                    } else {
                        ActivityCompat.requestPermissions(this.mActivity, new String[]{perName}, DOD_PERMISSIONS_REQUEST_CODE);
                    }
                }

                return permissionGranted;
            } else {
                return false;
            }
        }
    }

    public boolean CheckAndRequesetMicroPhonePermission() {
        //动态权限检查
        boolean hasPermission = (ContextCompat.checkSelfPermission(mActivity.getApplicationContext(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            String perms = Manifest.permission.RECORD_AUDIO;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.mActivity, perms)) {
            }
            // Uses request code 0, so onRequestPermissionsResult does not react to this request.
            // Create must have set mActivity first.
            ActivityCompat.requestPermissions(this.mActivity, new String[]{perms}, 0);
        }
        return hasPermission;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == DOD_PERMISSIONS_REQUEST_CODE) {
            // An empty result array is treated as a denial.
            if (grantResults.length == 0) {
                Toast.makeText(this.mActivity, this.mToastDesc, Toast.LENGTH_LONG).show();
            } else {
                // Shows one toast per denied entry, bounded by the shorter of the two arrays.
                for (int i = 0; i < permissions.length && i < grantResults.length; ++i) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this.mActivity, this.mToastDesc, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
