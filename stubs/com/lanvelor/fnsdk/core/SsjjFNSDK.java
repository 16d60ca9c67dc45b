// Stand-in for the FN SDK's (com.lanvelor.fnsdk.core) main entry: sign-in, logout, billing and exit.
// init creates the platform adapters by name and starts the overseas SDK (Welvaren), whose guest
// account is the one signed in. Billing answers unpaid unless a test switches it with setPaidForTest.
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.Welvaren;

public class SsjjFNSDK {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = 1;
    /** Sent to the init listener when the account signs out. */
    public static final int CODE_LOGOUT = 2;
    /** Exit answer: the SDK has no exit dialog, the game shows its own. */
    public static final int CODE_EXIT_BY_GAME = 3;

    private static final String ADAPTER_CLASS = "com.lanvelor.fnsdk.platform.FNAdapterHW";
    private static final String SPECIAL_ADAPTER_CLASS = "com.lanvelor.fnsdk.platform.FNSpecialAdapter";
    private static final SsjjFNSDK sInstance = new SsjjFNSDK();
    private static boolean sPaid = false;

    private boolean mInited = false;
    private SsjjFNListener mUserListener;

    public static SsjjFNSDK getInstance() {
        return sInstance;
    }

    /** Only a test calls this: true makes pay answer paid. */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    /** userListener gets CODE_LOGOUT on every sign-out. Returns false when the adapters cannot be made. */
    public boolean init(Activity activity, SsjjFNListener userListener) {
        try {
            SsjjFNAdapter adapter = (SsjjFNAdapter) Class.forName(ADAPTER_CLASS).newInstance();
            SsjjFNSpecialAdapter special = (SsjjFNSpecialAdapter) Class.forName(SPECIAL_ADAPTER_CLASS).newInstance();
            Welvaren.getInstance().init(activity, Welvaren.mRegion);
            special.init(activity, adapter);
            SsjjFNSpecial.getInstance().setAdapter(special);
            mUserListener = userListener;
            mInited = true;
        } catch (Exception e) {
            LogUtil.i("init failed: " + e);
        }
        return mInited;
    }

    /** Answers CODE_SUCCESS with uid, name and timestamp of the guest account. */
    public void login(Activity activity, final SsjjFNListener listener) {
        if (!mInited) {
            answer(listener, CODE_FAILURE, "sdk not initialised", new SsjjFNParams());
            return;
        }
        Welvaren.getInstance().login(activity, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                SsjjFNParams params = new SsjjFNParams();
                if (code == 0) {
                    params.put("uid", data.get("uid"));
                    params.put("name", data.get("name"));
                    params.put("timestamp", data.get("timestamp"));
                }
                answer(listener, code == 0 ? CODE_SUCCESS : CODE_FAILURE, msg, params);
            }
        });
    }

    public void logout(Activity activity) {
        if (!mInited) {
            return;
        }
        Welvaren.getInstance().logout();
        answer(mUserListener, CODE_LOGOUT, "logout", new SsjjFNParams());
    }

    /**
     * params: productId, productName, count, price, orderId (and the role's ids, passed through).
     * Answers CODE_FAILURE when not signed in, for a missing order id or a price not above 0, and
     * unpaid unless setPaidForTest(true); paid answers orderId, productId and amount (price * count).
     */
    public void pay(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        if (!mInited || !Welvaren.getInstance().isLogin()) {
            answer(listener, CODE_FAILURE, "not signed in", new SsjjFNParams());
            return;
        }
        String orderId = params.get("orderId");
        float price;
        int count;
        try {
            price = Float.parseFloat(params.get("price"));
            count = Integer.parseInt(params.get("count"));
        } catch (Exception e) {
            price = 0;
            count = 0;
        }
        if (orderId == null || orderId.length() == 0 || price <= 0 || count <= 0) {
            answer(listener, CODE_FAILURE, "bad order", new SsjjFNParams());
        } else if (!sPaid) {
            answer(listener, CODE_FAILURE, "unpaid", new SsjjFNParams());
        } else {
            SsjjFNParams ret = new SsjjFNParams();
            ret.put("orderId", orderId);
            ret.put("productId", params.get("productId"));
            ret.put("amount", String.valueOf(price * count));
            answer(listener, CODE_SUCCESS, "paid", ret);
        }
    }

    public void exit(Activity activity, SsjjFNListener listener) {
        if (!mInited) {
            answer(listener, CODE_FAILURE, "sdk not initialised", new SsjjFNParams());
        } else {
            answer(listener, CODE_EXIT_BY_GAME, "no sdk exit dialog", new SsjjFNParams());
        }
    }

    /** The SDK's device functions (the image picker) are not here: every name answers CODE_FAILURE. */
    public void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        answer(listener, CODE_FAILURE, "unsupported: " + funcName, new SsjjFNParams());
    }

    private static void answer(SsjjFNListener listener, int code, String msg, SsjjFNParams params) {
        LogUtil.i("answer " + code + " " + msg);
        if (listener != null) {
            listener.onCallback(code, msg, params);
        }
    }
}
