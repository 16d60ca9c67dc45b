package com.galrodex.dodlib;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the DodLib managers. DodLib calls Create once at start and Destroy at the end.
 */
public class DodLibBaseMgr {
    public boolean Create(Activity activity) {
        OnCreate(activity);
        return true;
    }

    public void OnCreate(Context context) {
    }

    public void Destroy() {
    }
}
