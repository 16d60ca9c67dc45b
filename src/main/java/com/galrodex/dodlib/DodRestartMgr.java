/*
 * Restarts the app by arming an alarm that launches its own launch activity after a delay. Create
 * must run first to capture the application context. RestartApp builds the pending intent and
 * SetTimer schedules it, after which the shared DodLib.isFinish flag is set.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galrodex.utils.DodLog;

public class DodRestartMgr extends DodLibBaseMgr {
    private Context mApplicationContext;
    private PendingIntent mRestartPending = null;
    private int m_delayTimeMs;

    @Override
    public boolean Create(Activity activity) {
        this.mApplicationContext = activity.getApplicationContext();
        return true;
    }

    @Override
    public void Destroy() {
    }

    private void SetTimer(PendingIntent intent, int delayTimeMs) {
        AlarmManager mgr = (AlarmManager) this.mApplicationContext.getSystemService(Context.ALARM_SERVICE);
        // The trigger time is wall-clock: a delay of 2500 ms fires 2.5 seconds from now and is
        // logged as 2.5 sec.
        long triggerAtTime = System.currentTimeMillis() + delayTimeMs;
        mgr.set(AlarmManager.RTC, triggerAtTime, intent);
        Log.e("Unity", "Game exist, restart after 1 sec.....");
        DodLog.e(DodLog.TAG, "Game exist, restart after " + delayTimeMs / 1000.0 + " sec.....");
    }

    public void RestartApp(int delayTimeMs) {
        if (mApplicationContext == null) {
            DodLog.e(DodLog.TAG, "restart failed, mContext is null");
        } else {
            PackageManager pm = this.mApplicationContext.getPackageManager();
            String pkgName = this.mApplicationContext.getPackageName();
            Intent intent = pm.getLaunchIntentForPackage(pkgName);
            if (intent == null) {
                Log.e("Unity", "Dodlib restart failed, getLaunchIntentForPackage " + pkgName + " failed");
            } else {
                DodLog.e(DodLog.TAG, "Restart app ....");
                // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending intent
                // built for the same launch intent, so only the latest restart stays live.
                PendingIntent restartIntent = PendingIntent.getActivity(this.mApplicationContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                this.SetTimer(restartIntent, delayTimeMs);
                // Set only when an alarm was actually scheduled; both failure paths just log.
                DodLib.isFinish = true;
            }
        }
    }

}
