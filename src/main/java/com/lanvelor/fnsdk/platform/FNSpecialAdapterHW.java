/*
 * Maps string function names from the game-facing adapter layer onto calls into the Welvaren SDK,
 * and turns the SDK's results back into SsjjFNParams for a SsjjFNListener. init fills a static
 * list of advertised names, which isSurportApi checks. invoke switches on the name on the UI
 * thread and calls one private helper per name. Helpers read inputs from keys prefixed hw_param_,
 * call a method on the Welvaren singleton and, where the SDK reports back, copy its result under
 * new keys. The logging helpers forward event fields, or null, and none of them calls the
 * listener.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenLanguage;
import com.welvaren.social.FBLikeDoc;
import com.welvaren.social.FBShareDoc;
import com.welvaren.social.VKShareDoc;
import com.welvaren.social.VkJoinDoc;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Bridges SDK function names to the overseas Welvaren SDK. SDK callbacks that report code 0 are
 * passed on to the listener as 1, and any other code as -1.
 */
public abstract class FNSpecialAdapterHW extends SsjjFNSpecialAdapter {
    private static final String tag = "FNSpecialAdapterHaiwai";
    private static final String SHARE_TYPE = "share";
    private static final String LIKE_TYPE = "like";

    /**
     * Static, so every instance shares one list. Each init call appends all names again, so two
     * init calls leave duplicates; contains() still answers the same. isSurportApi returns false
     * for every name until some instance has run init.
     */
    private static ArrayList<String> funcNameList = new ArrayList<String>();

    /**
     * Returns the ISO 4217 code of the default locale's country, for example "USD" for Locale.US.
     * Currency.getInstance throws IllegalArgumentException when the locale has no supported
     * country, such as a language-only locale like "en".
     */
    private String getPayMoneyType() {
        Currency currency = Currency.getInstance(Locale.getDefault());
        return currency.getCurrencyCode();
    }

    /**
     * Hands out the live static list itself. A caller that adds or removes entries changes what
     * isSurportApi reports for every instance.
     */
    public static ArrayList<String> getFuncNameList() {
        return funcNameList;
    }

    @Override
    public boolean isSurportApi(String funcName) {
        // Exact, case-sensitive match against the registered names. Some names that invoke does
        // dispatch, such as hw_api_selectLanguage, hw_api_uploadHeadImage and
        // hw_api_translateContent, are never registered, so this returns false for them.
        return funcNameList.contains(funcName);
    }

    @Override
    public void init(Activity activity, SsjjFNAdapter adapter) {
        // The base init runs before any name is registered, so the list stays unchanged if the
        // superclass call throws.
        super.init(activity, adapter);
        funcNameList.add("hw_api_openCustomerServices");
        funcNameList.add("hw_api_bindTempAccount");
        funcNameList.add("hw_api_storePraiseGuide");
        funcNameList.add("hw_api_logPaySuccess");
        funcNameList.add("hw_api_logClickEnterLog");
        funcNameList.add("hw_api_logRoleLoginLog");
        funcNameList.add("hw_api_loginServerLog");
        funcNameList.add("hw_api_logEventLog");
        funcNameList.add("hw_api_fbShowShareDialog");
        funcNameList.add("hw_api_fbShowLikeDialog");
        funcNameList.add("hw_api_isRewardedVideoAvailable");
        funcNameList.add("hw_api_showRewardedVideo");
        // The four VK names are registered only when Welvaren.mRegion is exactly "7" at init time. A
        // region set after init does not add them.
        if("7".equals(Welvaren.mRegion)){
            funcNameList.add("hw_api_joinVKGroup");
            funcNameList.add("hw_api_inviteToVK");
            funcNameList.add("hw_api_getVKFriendWithUninstall");
            funcNameList.add("hw_api_getVKFriendWithInstall");
        }
    }

    @Override
    public void invoke(final Activity activity, final String funcName, final SsjjFNParams params, final SsjjFNListener listener) {

        // Activity.runOnUiThread runs the Runnable at once when invoke is already on the UI
        // thread; otherwise it queues it. From a background thread, invoke therefore returns
        // before the helper has started. Every helper and SDK call begins on the UI thread either
        // way.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first matching branch wins. A name that matches no branch, or one that
                // matches only a branch with no action, returns without ever calling the listener.
                if ("hw_api_openCustomerServices".equals(funcName)) {
                    openCustomerServices(activity, params, listener);
                } else if ("hw_api_bindTempAccount".equals(funcName)) {
                    bindTempAccount(activity, listener);
                } else if ("hw_api_uploadHeadImage".equals(funcName)) {
                    uploadHeadImage(activity, params,listener);
                } else if ("hw_api_getHeadImage".equals(funcName)) {
                    getHeadImage(activity, params, listener);
                } else if ("hw_api_getFBFriendList".equals(funcName) || "hw_api_inviteFBfriends".equals(funcName) || "hw_api_getFBUserInfo".equals(funcName)) {
                    // not handled here
                } else if ("hw_api_storePraiseGuide".equals(funcName)) {
                    storePraiseGuide(activity, params, listener);
                } else if ("hw_api_getFBfriendListWithAppInstall".equals(funcName) || "hw_api_fbLike".equals(funcName)) {
                    // not handled here
                } else if ("hw_api_logPaySuccess".equals(funcName)) {
                    logPaySuccess(activity, params, listener);
                } else if("hw_api_logloadStartBeforeLogin".equals(funcName)) {
                    logloadStartBeforeLogin(activity, params, listener);
                } else if("hw_api_logloadFinishBeforeLogin".equals(funcName)) {
                    logloadFinishBeforeLogin(activity, params, listener);
                } else if("hw_api_logClickEnterLog".equals(funcName)) {
                    logClickEnterGame(activity, params, listener);
                } else if("hw_api_logRoleLoginLog".equals(funcName)) {
                    logRoleLogin(activity, params, listener);
                } else if("hw_api_loginServerLog".equals(funcName)) {
                    loginServerLog(activity, params, listener);
                } else if("hw_api_logFinishGuide".equals(funcName)) {
                    logFinishGuide(activity, params, listener);
                } else if("hw_api_logMarry".equals(funcName)) {
                    logMarry(activity, params, listener);
                } else if("hw_api_logJoinGangs".equals(funcName)) {
                    logJoinGangs(activity, params, listener);
                } else if("hw_api_logSpeakWorld".equals(funcName)) {
                    logSpeakWorld(activity, params, listener);
                } else if("hw_api_logEventLog".equals(funcName)) {
                    logEventLog(activity, params, listener);
                } else if ("hw_api_googleService_connect".equals(funcName) ||
                        "hw_api_googleService_showLeaderboards".equals(funcName) ||
                        "hw_api_googleService_showAchievements".equals(funcName) ||
                        "hw_api_googleService_unLockAchievement".equals(funcName) ||
                        "hw_api_googleService_submitLeaderboardScore".equals(funcName) ||
                        "hw_api_googleService_disconnect".equals(funcName) ||
                        "hw_api_googleService_checkConnect".equals(funcName)) {
                    // not handled here
                }  else if("hw_api_selectLanguage".equals(funcName)) {
                    selectLanguage(activity, params, listener);
                }else if("hw_api_getRegionInfo".equals(funcName)) {
                    getRegionInfo(activity, params,listener);
                }else if("hw_api_isRewardedVideoAvailable".equals(funcName)) {
                    isRewardedVideoAvailable(activity, params, listener);
                }else if("hw_api_showRewardedVideo".equals(funcName)) {
                    showRewardedVideo(activity, params, listener);
                } else if("hw_api_fbShowShareDialog".equals(funcName)){
                    showShareAndLike(activity,params,listener,SHARE_TYPE);
                } else if ("hw_api_fbShowLikeDialog".equalsIgnoreCase(funcName)){
                    showShareAndLike(activity,params,listener,LIKE_TYPE);
                }  else if ("hw_api_translateContent".equals(funcName)){
                    translateContent(activity, params,listener);
                }
            }
        });

    }

    private void openCustomerServices(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // Missing keys are passed on unchanged to the SDK. No result is sent back to the listener
        // on any path.
        String serverId = params.get("hw_param_serverId");
        String roleId = params.get("hw_param_roleId");
        Welvaren.getInstance().openCustomerServices(activity, serverId, roleId);
    }

    private void bindTempAccount(final Activity activity, final SsjjFNListener listener) {
        // The bind flow is handled entirely by the SDK. The anonymous listener below turns its
        // outcome into a toast plus a listener callback.
        Welvaren.getInstance().bindTmpAccount(activity, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String mgs, SsjjHaiWaiParams data) {
                if (code == 0) {
                    // The account fields are read only when code is 0, so data is dereferenced
                    // only on that path. They are copied one by one under hw_param_bind_ keys.
                    final String userName = data.get("username");
                    final String timestamp = data.get("timestamp");
                    final String suid = data.get("suid");
                    final String suidSignStr = data.get("suidSignStr");
                    // The toast appears even when listener is null. On failure, the SDK's mgs is
                    // dropped, and the caller gets a fixed message with an empty params object.
                    Toast.makeText(activity, "綁定成功！", Toast.LENGTH_LONG).show();
                    if (listener != null) {
                        final SsjjFNParams retData = new SsjjFNParams();
                        retData.put("hw_param_bind_username", userName);
                        retData.put("hw_param_bind_timestamp", timestamp);
                        retData.put("hw_param_bind_suid", suid);
                        retData.put("hw_param_bind_suidSignStr", suidSignStr);
                        listener.onCallback(1, "綁定成功", retData);
                    }
                } else {
                    Toast.makeText(activity, "綁定失敗", Toast.LENGTH_LONG).show();
                    if (listener != null) {
                        final SsjjFNParams retData = new SsjjFNParams();
                        listener.onCallback(-1, "綁定失敗", retData);
                    }
                }
            }
        });
    }

    private void uploadHeadImage(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        String imagePath = params.get("hw_param_imagePath");
        Welvaren.getInstance().uploadHeadImage(imagePath, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                // The raw SDK code and msg are logged before any mapping, so the log still shows
                // the original code that the listener sees only as 1 or -1.
                LogUtil.i("上传结果，code: "+code+" ,msg: "+msg);
                if (code == 0){
                    final String imageId = data.get("imageId");
                    final String imageUrl = data.get("url");
                    LogUtil.i( "上传成功，imageId: "+imageId+" ,imageUrl: "+imageUrl);
                    if (listener != null){
                        final SsjjFNParams retData = new SsjjFNParams();
                        retData.put("hw_param_imageId",imageId);
                        retData.put("hw_param_imageUrl",imageUrl);
                        listener.onCallback(1,"",retData);
                    }
                } else {
                    if (listener != null){
                        final SsjjFNParams retData = new SsjjFNParams();
                        // Concatenating with "" turns a null msg into the text "null" rather than
                        // passing null on to the listener.
                        listener.onCallback(-1,""+msg,retData);
                    }
                }
            }
        });
    }

    private void getHeadImage(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        String imageId = params.get("hw_param_imageId");
        Welvaren.getInstance().getHeadImage(activity, imageId, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(final int code, final String msg, final SsjjHaiWaiParams data) {
                if (code == 0){
                    // Both branches post through a Handler on the main Looper. The listener
                    // therefore runs on the main thread, whichever thread delivers the SDK
                    // callback, and always after this callback has returned.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The image comes through getObj as an untyped Object and is stored
                            // with putObj, not put. A caller must read hw_param_imageData as an
                            // object and cast it itself.
                            Object bitMapObj = data.getObj("imageData");
                            if (listener != null){
                                final SsjjFNParams retData = new SsjjFNParams();
                                retData.putObj("hw_param_imageData",bitMapObj);
                                listener.onCallback(1,msg,retData);
                            }
                        }
                    });

                }else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null){
                                final SsjjFNParams retData = new SsjjFNParams();
                                listener.onCallback(-1,msg,retData);
                            }
                        }
                    });

                }
            }
        });
    }

    private void storePraiseGuide(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        if (activity != null) {
            // invoke already runs on the UI thread, so runOnUiThread executes this immediately.
            // When activity is null, the SDK is not called and the listener never hears back.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Welvaren.getInstance().storePraiseGuide(activity, new SsjjHaiWaiListener() {
                        @Override
                        public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                            if (code == 0) {
                                if (listener != null) {
                                    final SsjjFNParams retData = new SsjjFNParams();
                                    listener.onCallback(1,"",retData);

                                }
                            } else {
                                if (listener != null) {
                                    final SsjjFNParams retData = new SsjjFNParams();
                                    listener.onCallback(-1,""+msg,retData);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    private void showShareAndLike(final Activity activity, SsjjFNParams params, final SsjjFNListener listener, final String type){
        LogUtil.i("调用showShareAndLike："+type);
        // The Facebook and VK share and like documents are all built from static FNConfigJP
        // fields, whichever type was requested, because both SDK dialog calls below take all four.
        FBLikeDoc likeDoc = new FBLikeDoc(FNConfigJP.fbPageId,FNConfigJP.fbLikeUrl);
        FBShareDoc shareDoc = new FBShareDoc();
        shareDoc.link = FNConfigJP.fbShareLink;
        shareDoc.imageUrl =FNConfigJP.fbShareImageUrl;

        //群組加入活動
        VkJoinDoc joinDoc = new VkJoinDoc(FNConfigJP.vkJoinGroupID,FNConfigJP.vkJoinGroupLink);
        //VK分享頁面
        VKShareDoc vkShareDoc = new VKShareDoc(FNConfigJP.vkShareLink,FNConfigJP.vkShareTitle,FNConfigJP.vkShareImageUrl,FNConfigJP.vkShareDescription);

        // The role and server ids are read under hw_param_fb_ keys, unlike the hw_param_log_ keys
        // the logging helpers use.
        String roleID = params.get("hw_param_fb_roleId");
        String serverId = params.get("hw_param_fb_serverId");

        SsjjHaiWaiListener ssjjHaiWaiListener = new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams result) {
                if (listener != null) {
                    SsjjFNParams data = new SsjjFNParams();
                    if(result!=null){
                        data.put("type_shared",result.get("type_shared"));
                        data.put("msg",result.get("msg"));
                    }
                    // When the SDK supplies a result object, its "msg" entry becomes the message,
                    // and msg is used only when that object is null.
                    String resultMsg = result != null ? result.get("msg") : msg;

                    if (code == 0) {
                        listener.onCallback(1, resultMsg, data);
                    } else {
                        listener.onCallback(-1, resultMsg, data);
                    }
                }

            }
        };
        // Only SHARE_TYPE opens the share dialog. Any other type, not just LIKE_TYPE, opens the
        // like dialog.
        if(SHARE_TYPE.equals(type)){
            // FNAdapterHW.mCallbackManager is a static field read at call time. Whatever value it
            // holds at that moment is what the SDK receives for either dialog.
            Welvaren.getInstance().showShareDialog(activity,shareDoc, likeDoc,FNAdapterHW.mCallbackManager,joinDoc,vkShareDoc,roleID,serverId,ssjjHaiWaiListener);
        }else{
            Welvaren.getInstance().showLikeDialog(activity, shareDoc, likeDoc,FNAdapterHW.mCallbackManager,joinDoc,vkShareDoc,roleID,serverId,ssjjHaiWaiListener);
        }
    }

    private void logPaySuccess(final Activity activity, SsjjFNParams params,
                               final SsjjFNListener listener) {
        // Empty strings are the defaults only when params itself is null. A present params object
        // without these keys can still yield nulls from get.
        String price = "";
        String orderId = "";
        if (params != null) {
            price = params.get("hw_param_log_money");
            orderId = params.get("hw_param_order_id");
        }
        Map<String, Object> data = new HashMap<String, Object>();
        // The amount is sent as the string the caller supplied, such as "4.99", with no parsing or
        // currency attached.
        data.put("event_purchase_amount", price);
        data.put("event_order_id", orderId);
        Welvaren.getInstance().purchaseEvent(activity, data);
    }

    private void logloadStartBeforeLogin(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        LogUtil.i("logloadStartBeforeLogin");
        // No event fields are sent for this log; the SDK receives null instead of a map.
        Welvaren.getInstance().loadStartBeforeLoginLog(activity, null);
    }

    private void logloadFinishBeforeLogin(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        LogUtil.i("logloadFinishBeforeLogin");
        // Same as the start log: a null data map, with params and listener ignored.
        Welvaren.getInstance().loadFinishBeforeLoginLog(activity, null);
    }
    private void logClickEnterGame(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        LogUtil.i("logClickEnterGame");
        // Logs the click with a null map, like the two load logs above.
        Welvaren.getInstance().clickEnterLog(activity, null);
    }

    private void logRoleLogin(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        LogUtil.i("logRoleLogin");
        // Role name and id are copied from hw_param_log_ keys into event_ keys of a fresh map;
        // absent keys become null values.
        String roleName = params.get("hw_param_log_roleName");
        String roleId = params.get("hw_param_log_roleId");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("event_role_name", roleName);
        data.put("event_role_id", roleId);
        Welvaren.getInstance().roleLoginLog(activity, data);
    }

    private void loginServerLog(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        String serverId = params.get("hw_param_log_serverId");
        LogUtil.i("loginServerLog: " + serverId);
        // The server id is stored on the SDK singleton before the login-server event is logged.
        // Later SDK calls can therefore read it, and the event also carries it under
        // event_select_service.
        Welvaren.getInstance().setServerId(serverId);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("event_select_service", serverId);
        Welvaren.getInstance().loginServerLog(activity, data);
    }

    private void logFinishGuide(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {

        String contentId = "";
        if (params != null) {
            // The guide content id defaults to "" only when params is null, following the same
            // rule as logPaySuccess.
            contentId = params.get("hw_param_logFinishGuide_contentId");
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("event_finish_guide_content_id", contentId);
        Welvaren.getInstance().finishGuideEvent(activity, data);

    }

    private void logMarry(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // The marry event is sent with an empty map, so no game fields go with it.
        Map<String, Object> data = new HashMap<String, Object>();
        Welvaren.getInstance().marryEvent(activity, data);
    }

    private void logJoinGangs(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        // The join-gangs event is sent with an empty map, just like logMarry.
        Welvaren.getInstance().joinGangsEvent(activity, data);
    }

    private void logSpeakWorld(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        // The world-chat event is also sent with an empty map.
        Welvaren.getInstance().speakWorld(activity, data);
    }

    private void logEventLog(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // The event name comes from one key and is passed to eventLog as a plain string, with no
        // map.
        String name = params.get("hw_param_logEventName");
        Welvaren.getInstance().eventLog(activity,name);
    }

    private void selectLanguage(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        String lang = params.get("hw_param_language_type");
        // The SDK's boolean becomes the listener code, true to 1 and false to -1. On both paths
        // the params argument is null, not an empty object.
        boolean ret = Welvaren.getInstance().selectLanguage(activity,lang);
        if(listener != null) {
            if(ret) {
                listener.onCallback(1, "Swtich success", null);
            }else {
                listener.onCallback(-1, "Swtich fail", null);
            }
        }
    }

    private void getRegionInfo(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // When listener is null, the region is never fetched, because the SDK is queried only to
        // produce a callback.
        if(listener != null) {
            WelvarenLanguage.RegionInfo regionInfo = Welvaren.getInstance().getRegionInfo();
            if(regionInfo == null) {
                listener.onCallback(-1, "Get Region information fail", null);
            }else {
                SsjjFNParams data = new SsjjFNParams();
                data.put("hw_param_location", regionInfo.location);
                // location, country and lang are copied from the RegionInfo fields as they stand,
                // so a null field becomes a null value under its hw_param_ key.
                data.put("hw_param_country", regionInfo.country);
                data.put("hw_param_lang", regionInfo.lang);
                listener.onCallback(1, "success", data);
            }
        }
    }

    private void isRewardedVideoAvailable(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        if(listener != null) {
            // This is a synchronous check whose result goes straight to the listener. The call is
            // skipped entirely when listener is null.
            if(Welvaren.getInstance().isRewardedVideoAdAvailable()) {
                listener.onCallback(1, "广告加载成功", null);
            }else {
                listener.onCallback(-1, "广告正在加载", null);
            }
        }
    }

    private void showRewardedVideo(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        if(listener != null) {
            // With no listener, no video is shown. The login check comes before anything is read
            // from params.
            if(!Welvaren.getInstance().isLogin()) {
                listener.onCallback(-1, "Please login first", null);
            }else {
                // The placement name and position are passed to the SDK as read, so absent keys
                // reach it as null.
                String placementName = params.get("hw_param_video_placementName");
                String position = params.get("hw_param_video_position");

                Welvaren.getInstance().showRewardedVideoAd(placementName, position, new SsjjHaiWaiListener() {
                    @Override
                    public void onCallback(int code, String msg, SsjjHaiWaiParams result) {
                        if(code == 0) {
                            SsjjFNParams data = new SsjjFNParams();
                            // The four reward fields are read from result only when code is 0 and
                            // are renamed with the hw_param_video_ prefix. Failure returns a fixed
                            // message and null params.
                            data.put("hw_param_video_placementId",  result.get("placementId"));
                            data.put("hw_param_video_placementName",  result.get("placementName"));
                            data.put("hw_param_video_rewardName", result.get("rewardName"));
                            data.put("hw_param_video_rewardAmount", result.get("rewardAmount"));
                            listener.onCallback(1, "Play video success", data);
                        }else {
                            listener.onCallback(-1, "Play video fail", null);
                        }
                    }
                });
            }
        }
    }

    private void translateContent(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        LogUtil.i("调用加翻译接口...");
        // The text to translate is read from hw_param_translate_content and handed to the SDK
        // without any checks.
        String content = params.get("hw_param_translate_content");

       // The SDK message msg is forwarded on both success and failure, always with an empty params
       // object.
       Welvaren.getInstance().translateContent(content, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams result) {
                if (code == 0){
                    if (listener != null){
                        listener.onCallback(1,msg,new SsjjFNParams());
                    }
                }else if (listener != null) {
                    listener.onCallback(-1,msg,new SsjjFNParams());
                }
            }
        });

    }
}
