// Stand-in for the FN SDK's (com.lanvelor.fnsdk.core) special API entry: hands each call to the
// special adapter SsjjFNSDK.init made. Before that every call answers -1.
package com.lanvelor.fnsdk.core;

import android.app.Activity;

public class SsjjFNSpecial {
    private static final SsjjFNSpecial sInstance = new SsjjFNSpecial();
    private SsjjFNSpecialAdapter mAdapter;

    public static SsjjFNSpecial getInstance() {
        return sInstance;
    }

    void setAdapter(SsjjFNSpecialAdapter adapter) {
        mAdapter = adapter;
    }

    public boolean isSurportApi(String funcName) {
        return mAdapter != null && mAdapter.isSurportApi(funcName);
    }

    public void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        LogUtil.i("special invoke " + funcName);
        if (mAdapter != null) {
            mAdapter.invoke(activity, funcName, params, listener);
        } else if (listener != null) {
            listener.onCallback(-1, "sdk not initialised", new SsjjFNParams());
        }
    }
}
