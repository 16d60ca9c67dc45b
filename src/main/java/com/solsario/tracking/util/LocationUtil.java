/*
 * A lazily created singleton. When fine or coarse location permission is granted, it asks one
 * enabled provider for a single fix and logs the coordinates; the result is not stored or
 * returned.
 */
package com.solsario.tracking.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * 获取一次地理位置信息
 */
public class LocationUtil {
    private static LocationUtil instance;
    private Context mContext;

    private LocationUtil(Context context) {
        // The application context is kept, so the singleton holds no Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls share one instance; the context passed in later calls
     * is ignored.
     */
    public static synchronized LocationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtil(context);
        }
        return instance;
    }

    /**
     * 有定位权限时，从一个已打开的定位源请求一次位置并打印
     */
    public void requestUpdateLocationOnce() {
        // Either permission is enough; the method returns here only when both are missing.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d("requestUpdateLocationOnce: no location permission");
            return;
        }
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Passing true asks for enabled providers only.
        List<String> providers = lm == null ? null : lm.getProviders(true);
        if (providers == null || providers.isEmpty()) {
            LogUtil.d("requestUpdateLocationOnce: no enabled provider");
            return;
        }
        // Prefers network, then gps, then the first enabled provider: ["passive", "gps"] picks
        // gps, and ["passive"] picks passive.
        String provider = providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : providers.contains(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : providers.get(0);
        try {
            // A single update calls the listener once. The main looper lets this be called from a
            // thread without a looper, with the callback then running on the main thread.
            lm.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    LogUtil.i("location[" + location.getProvider() + "] " + location.getLatitude() + "," + location.getLongitude());
                }

                // Only onLocationChanged does anything; the status and provider callbacks are
                // empty.
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (Exception e) {
            // A refused or failed request is only logged, and no location arrives.
            LogUtil.e("requestUpdateLocationOnce failed: " + e);
        }
    }
}
