/*
 * Adapts the FN SDK to IThirdPlatform. initWithInstance stores the activity, initThirdSdk starts
 * the SDK and records whether that worked, and each request then calls SsjjFNSDK directly or an
 * FNApiJP special API through invokeSpecial. SDK callbacks are turned into JSON and passed to
 * PlatformInterface or sent to Unity as named messages. DealMessage maps each game message type to
 * one log or service API.
 */
package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galrodex.dodlib.DodLibConfig;
import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.platform.PlatformInterface.PlatformDealType;
import com.galrodex.utils.DodLog;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.welvaren.net.WelvarenLanguage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The FN SDK platform: login, logout, pay and exit through SsjjFNSDK, the game's messages through
 * the FNApiJP special APIs of SsjjFNSpecial. Answers go to Unity through PlatformInterface.
 */
public class ThirdPlatform implements IThirdPlatform {
    private static final String TAG = "ThirdPlatform";
    /**
     * Set by initWithInstance and passed to every SDK call, so initWithInstance must run before
     * any other method here.
     */
    private Activity mActivity;
    /**
     * Result of the SDK init, false until initThirdSdk succeeds; login and exitGame turn it into
     * their return code.
     */
    private boolean mSdkInited = false;

    @Override
    public void initWithInstance(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
    }

    @Override
    public void initThirdSdk() {
        // The SDK reports a logout made on its side (or asked by the game) through this listener.
        mSdkInited = SsjjFNSDK.getInstance().init(mActivity, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams params) {
                // Only the logout code is acted on; every other code reaching this listener is
                // ignored.
                if (code == SsjjFNSDK.CODE_LOGOUT) {
                    PlatformInterface.PlatformToGameLogout();
                }
            }
        });
    }

    /**
     * The answer always reaches Unity (LoginCancel before initThirdSdk); the return value only
     * tells whether the SDK was ready to be asked.
     */
    @Override
    public int login() {
        SsjjFNSDK.getInstance().login(mActivity, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams params) {
                try {
                    // On success the SDK's parameters are passed on whole as JSON. Any other code,
                    // including a user cancel, becomes a cancel answer carrying that code and
                    // message.
                    if (code == SsjjFNSDK.CODE_SUCCESS) {
                        PlatformInterface.onLoginSuccess(new JSONObject(params.toJson()));
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("code", code);
                        json.put("msg", msg);
                        PlatformInterface.onLoginCancel(json);
                    }
                } catch (JSONException e) {
                    DodLog.e(TAG, "login answer: " + e);
                }
            }
        });
        // Computed right after the request is sent and before the callback, so it reflects whether
        // init succeeded, not how the login ends.
        return mSdkInited ? FNApiJP.code_success : FNApiJP.code_failure;
    }

    @Override
    public boolean quickLogin() {
        return false;
    }

    @Override
    public void GameToPlatformLogout() {
        SsjjFNSDK.getInstance().logout(mActivity);
    }

    @Override
    public boolean supportSwitchAccount() {
        return false;
    }

    @Override
    public void doSdkPay(String itemId, String itemName, String itemParams, int itemCount, float itemUnitPrice, String orderNum) {
        SsjjFNParams params = new SsjjFNParams();
        // Count and unit price go in as text: for example, 3 and 4.99f become "3" and "4.99".
        // price is the price of one item, not count times price.
        params.put("productId", itemId);
        params.put("productName", itemName);
        params.put("productDesc", itemParams);
        params.put("count", String.valueOf(itemCount));
        params.put("price", String.valueOf(itemUnitPrice));
        params.put("orderId", orderNum);
        // Role and server are read from PlatformInterface at the moment of paying, not from the
        // arguments.
        params.put("roleId", PlatformInterface.getRoleID());
        params.put("roleName", PlatformInterface.getRoleName());
        params.put("serverId", PlatformInterface.getAreaID());
        SsjjFNSDK.getInstance().pay(mActivity, params, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                // Success hands the whole result to PlatformInterface as JSON; any other code
                // reports only the code as a cancel.
                if (code == SsjjFNSDK.CODE_SUCCESS) {
                    try {
                        PlatformInterface.onPaySuccess(new JSONObject(data.toJson()));
                    } catch (JSONException e) {
                        DodLog.e(TAG, "pay answer: " + e);
                    }
                } else {
                    PlatformInterface.onPayCancel(code);
                }
            }
        });
    }

    @Override
    public int exitGame() {
        SsjjFNSDK.getInstance().exit(mActivity, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams params) {
                // Only this code ends the game, through OnPlatformExit(true); any other code is
                // logged and nothing else happens here.
                if (code == SsjjFNSDK.CODE_EXIT_BY_GAME) {
                    PlatformInterface.OnPlatformExit(true);
                } else {
                    DodLog.e(TAG, "exit: " + code + " " + msg);
                }
            }
        });
        // Same meaning as in login: the init result, not the exit outcome.
        return mSdkInited ? FNApiJP.code_success : FNApiJP.code_failure;
    }

    @Override
    public String getChannelName() {
        return DodLibConfig.GetChannelName();
    }

    @Override
    public String getSdkCountryInfo() {
        WelvarenLanguage.RegionInfo regionInfo = WelvarenLanguage.getRegionInfo();
        // Missing region info gives "" rather than null.
        return regionInfo == null ? "" : regionInfo.country;
    }

    @Override
    public void DealMessage(int type, String msg) {
        // A fresh parameter set for each message; each case fills only the keys for its API.
        SsjjFNParams params = new SsjjFNParams();
        switch (type) {
            case PlatformDealType.PDTSetAreaID:
                // For this type, msg is the server ID itself.
                params.put(FNApiJP.param_log_serverId, msg);
                invokeSpecial(FNApiJP.api_loginServerLog, params, null);
                break;
            case PlatformDealType.PDTEnterGame:
                // msg is ignored here; role and server come from PlatformInterface.
                params.put(FNApiJP.param_log_roleId, PlatformInterface.getRoleID());
                params.put(FNApiJP.param_log_roleName, PlatformInterface.getRoleName());
                params.put(FNApiJP.param_log_serverId, PlatformInterface.getAreaID());
                invokeSpecial(FNApiJP.api_logRoleLogin, params, null);
                break;
            case PlatformDealType.PDTChargeSuccess:
                try {
                    // msg must be a JSON object with string fields Price and OrderID, for example
                    // {"Price":"4.99","OrderID":"A1"}. Bad JSON or a missing field is logged, and
                    // nothing is sent.
                    JSONObject json = new JSONObject(msg);
                    params.put(FNApiJP.param_log_money, json.getString("Price"));
                    params.put(FNApiJP.param_log_order_id, json.getString("OrderID"));
                    invokeSpecial(FNApiJP.api_logPaySuccess, params, null);
                } catch (JSONException e) {
                    DodLog.e(TAG, "charge message: " + e);
                }
                break;
            case PlatformDealType.PDTShowCustomerService:
                params.put(FNApiJP.param_serverId, PlatformInterface.getAreaID());
                params.put(FNApiJP.param_roleId, PlatformInterface.getRoleID());
                invokeSpecial(FNApiJP.api_openCustomerServices, params, null);
                break;
            case PlatformDealType.PDTFinishLoading:
                // Sent with an empty parameter set.
                invokeSpecial(FNApiJP.api_logClickEnterGame, params, null);
                break;
            case PlatformDealType.PDTTurorialCompletion:
            case PlatformDealType.PDTAchievementUnlocked:
            case PlatformDealType.PDTSubscribeMonthCard:
            case PlatformDealType.PDTFirstPay:
            case PlatformDealType.PDTDailycheck:
                // These five types share the event log, with msg as the event name.
                params.put(FNApiJP.param_log_eventName, msg);
                invokeSpecial(FNApiJP.api_logEventLog, params, null);
                break;
            case PlatformDealType.PDTUpgrade:
                // Unity gets OnBindTempAccount with code added to the SDK data. If the API is
                // unsupported, invokeSpecial supplies code_failure and an empty parameter set, so
                // Unity still sees the failure code.
                invokeSpecial(FNApiJP.api_bindTempAccount, params, new SsjjFNListener() {
                    @Override
                    public void onCallback(int code, String msg, SsjjFNParams data) {
                        try {
                            JSONObject json = new JSONObject(data.toJson());
                            json.put("code", code);
                            PlatformInterface.sendU3dMessage("OnBindTempAccount", json);
                        } catch (JSONException e) {
                            DodLog.e(TAG, "bind answer: " + e);
                        }
                    }
                });
                break;
            // Any other message type is ignored.
            default:
                break;
        }
    }

    @Override
    public void reqSpringGameFBAct(final int ntype, final boolean bgetAwardBtn) {
        SsjjFNParams params = new SsjjFNParams();
        params.put(FNApiJP.param_FB_severId, PlatformInterface.getAreaID());
        params.put(FNApiJP.param_fb_roleId, PlatformInterface.getRoleID());
        // ntype 1 opens the share dialog; every other value, such as 2, opens the like dialog.
        String api = ntype == 1 ? FNApiJP.api_showShareDialog : FNApiJP.api_showLikeDialog;
        invokeSpecial(api, params, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("code", code);
                    json.put("msg", msg);
                    json.put("type_shared", data.get("type_shared"));
                    // ntype and bgetAwardBtn are echoed back, so Unity receives its request's
                    // context along with the result.
                    json.put("ntype", ntype);
                    json.put("bgetAwardBtn", bgetAwardBtn);
                    PlatformInterface.sendU3dMessage("OnSpringGameFBAct", json);
                } catch (JSONException e) {
                    DodLog.e(TAG, "share answer: " + e);
                }
            }
        });
    }

    /**
     * An API the SDK does not support (or not yet, before initThirdSdk) is answered here with
     * code_failure.
     */
    private void invokeSpecial(String api, SsjjFNParams params, SsjjFNListener listener) {
        // Checked first, so an unsupported API never reaches invoke.
        if (!SsjjFNSpecial.getInstance().isSurportApi(api)) {
            DodLog.e(TAG, "unsupported api " + api);
            if (listener != null) {
                // A listener gets exactly one answer even here, with code_failure and empty data;
                // calls that pass null get none.
                listener.onCallback(FNApiJP.code_failure, "unsupported api " + api, new SsjjFNParams());
            }
            return;
        }
        // For a supported API, the SDK calls the listener, if any, with the result.
        SsjjFNSpecial.getInstance().invoke(mActivity, api, params, listener);
    }

    /**
     * Nothing is done for this platform.
     */
    @Override
    public void preventIndulge() {
    }

    /**
     * Every lifecycle override from here on is empty; no Activity event is passed to the SDK.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
