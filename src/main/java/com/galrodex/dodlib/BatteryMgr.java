/*
 * Reads the current battery charge as a percentage from the system's sticky battery-changed
 * broadcast. It uses the application context that Create stores, so Create must run before
 * GetBatteryLevel.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMgr extends DodLibBaseMgr {
    private Context mContext;

    @Override
    public boolean Create(Activity activity) {
        // The base Create is not called, so OnCreate does not run for this manager.
        mContext = activity.getApplicationContext();
        return true;
    }

    /**
     * Percent of the sticky battery broadcast, 0 when there is none.
     */
    public int GetBatteryLevel() {
        // A null receiver registers nothing; the call only returns the last sticky battery intent.
        Intent battery = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer division truncates: level 45 of scale 50 gives 90, and level 1 of scale 3 gives
        // 33. A scale of 0 or less gives 0.
        return scale > 0 ? level * 100 / scale : 0;
    }
}
