/*
 * Detects a display notch on devices below Android 9 by asking three vendor-specific sources in
 * turn; from Android 9 on it always reports no notch. Two probes look up a vendor class by name
 * through the context's class loader and invoke a static method by reflection. The other probe
 * checks a system feature flag through PackageManager.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class NotchInScreenHelper {
    public static final int NOTCH_IN_SCREEN_VOIO = 32;
    public static final int ROUNDED_IN_SCREEN_VOIO = 8;

    public static boolean hasNotchInScreenAtHuawei(Context context) {
        boolean ret = false;

        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the receiver passed to invoke is ignored. A missing class,
            // a missing method or any other exception is logged and leaves false.
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            // Returning from finally also discards any throwable not caught above, so this probe
            // never throws.
            return ret;
        }
    }

    public static boolean hasNotchInScreenAtOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotchInScreenAtVoio(Context context) {
        boolean ret = false;

        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Passes NOTCH_IN_SCREEN_VOIO as the int argument and unboxes the returned Boolean.
            ret = (Boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    public static boolean hasNotchInScreen(Context context) {
        boolean ret = false;
        // The probes run in order and stop at the first that reports a notch. On API 28 and later
        // none of them runs, and the result stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (hasNotchInScreenAtHuawei(context))
                ret = true;
            else if (hasNotchInScreenAtOppo(context))
                ret = true;
            else if (hasNotchInScreenAtVoio(context))
                ret = true;
        }
        return ret;
    }
}
