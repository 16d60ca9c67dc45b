// Stand-in for the FN SDK's (com.lanvelor.fnsdk.core) special adapter base class: the platform's
// subclass answers which special APIs it supports and runs them.
package com.lanvelor.fnsdk.core;

import android.app.Activity;

public abstract class SsjjFNSpecialAdapter {
    protected Activity mActivity;
    protected SsjjFNAdapter mAdapter;

    public void init(Activity activity, SsjjFNAdapter adapter) {
        mActivity = activity;
        mAdapter = adapter;
    }

    public abstract boolean isSurportApi(String funcName);

    public abstract void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener);
}
