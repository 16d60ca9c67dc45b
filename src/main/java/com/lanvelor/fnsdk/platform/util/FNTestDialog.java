/*
 * Builds a scrollable test panel for a dialog: four text fields whose values are read at click
 * time, followed by one button per name returned by FNSpecialAdapterHW.getFuncNameList(). Each
 * button carries its name as its tag and shares one click listener, which matches the tag against
 * a chain of fixed names and calls the helper for that name. Each helper passes that same name to
 * SsjjFNSpecial.invoke, with either null or an SsjjFNParams holding fixed values or a field's
 * current text; uploadHeadImage first goes through SsjjFNSDK.invoke. Where a listener is given,
 * results come back through SsjjFNListener callbacks that report mostly through showMsg, a log
 * line plus a toast. inflate must run before any click, since it creates the fields and the
 * listener that the helpers and buttons rely on.
 */
package com.lanvelor.fnsdk.platform.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.platform.FNSpecialAdapterHW;

import java.util.ArrayList;
import java.util.Random;

/**
 * Test dialog whose content view is built entirely in code by inflate; the context given to the
 * constructor must be an Activity, because every SDK invoke below casts it to one.
 */
public class FNTestDialog extends FNDialog {

    /**
     * The vertical column holding the fields and buttons, kept as a field after inflate wraps it
     * in the ScrollView.
     */
    private LinearLayout mFuncView;
    /**
     * Log tag for every Log.i call here, both in the click listener and in showMsg.
     */
    private final String tag = "TEST";
    /**
     * Read by logPaySuccess at click time; whatever is typed, including an empty string, is sent
     * as hw_param_log_money with no parsing or check.
     */
    private EditText mAmountEdit;
    /**
     * Read by logPaySuccess and sent as hw_param_order_id exactly as typed.
     */
    private EditText mPurchaseOrderId;
    /**
     * Read by logEventLog for hw_param_logEventName; it stays null until inflate runs, which is
     * what the null check in logEventLog guards.
     */
    private EditText mEventLogNameEdit;
    /**
     * Read by logRoleLogin and sent as hw_param_log_roleId next to a fixed role name.
     */
    private EditText mRoleId;
    /**
     * The one listener shared by all function buttons; created in initClickListener and set to
     * null in release.
     */
    private View.OnClickListener mOnClick;

    public FNTestDialog(Context context) {
        super(context);
    }

    @Override
    protected int getResId() {
        return 0;
    }

    /**
     * Builds the dialog content in code: a white vertical LinearLayout inside a ScrollView, so a
     * long button list can scroll. The text fields come first, then one centered button per
     * function name, in the order getFuncNameList returns them.
     */
    @Override
    protected void inflate() {
        ScrollView scrollView = new ScrollView(this.context);

        LinearLayout view = new LinearLayout(this.context);
        view.setBackgroundColor(0xffffffff);
        view.setOrientation(LinearLayout.VERTICAL);

        // All four fields get text size 16, which setTextSize(float) reads as scaled pixels, and
        // full width; the hints tell the tester which field feeds which call.
        mAmountEdit = getDialogEditText("设置充值回传金额", 16);
        mPurchaseOrderId = getDialogEditText("设置充值回传orderId", 16);
        mEventLogNameEdit = getDialogEditText("设置自定义事件名称", 16);
        mRoleId = getDialogEditText("设置日志角色Id", 16);

        // Added before any button, so the fields stay at the top of the scroll content.
        view.addView(mAmountEdit);
        view.addView(mPurchaseOrderId);
        view.addView(mEventLogNameEdit);
        view.addView(mRoleId);

        // Must run before the loop: each button is handed mOnClick as it is created, so building
        // the buttons first would attach a null listener on the first inflate and clicks would do
        // nothing.
        initClickListener();

        for(String funcName : FNSpecialAdapterHW.getFuncNameList()) {
            Button button = new Button(this.context);
            button.setText(funcName);
            // The tag, not the visible text, is what the click listener reads to choose the
            // action. A name with no matching branch still gets a button, but clicking it only
            // writes the two log lines.
            button.setTag(funcName);
            button.setOnClickListener(mOnClick);
            // WRAP_CONTENT plus center gravity keeps each button at its text width, centered in
            // the full-width column.
            LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lParam.gravity = Gravity.CENTER;
            view.addView(button, lParam);
        }

        mFuncView = view;
        // MATCH_PARENT width with WRAP_CONTENT height lets the column fill the ScrollView's width
        // while growing downward as far as the buttons need.
        FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        scrollView.addView(mFuncView, fParam);
        // The inherited view field receives the ScrollView, the outermost container built here,
        // not the inner column.
        this.view = scrollView;
    }


    /**
     * Creates one unattached EditText with the given hint and text size at full width and text
     * height; the caller adds it to the layout.
     */
    private EditText getDialogEditText(String hint , int textSize){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        EditText editText = new EditText(this.context);
        editText.setTextSize(textSize);
        editText.setHint(hint);
        editText.setLayoutParams(params);
        return editText;
    }


    /**
     * Builds the shared click handler. It reads the clicked view's tag, casts it to String and
     * runs the first branch whose fixed name equals it; a null tag or an unmatched name ends after
     * logging. The cast holds because inflate sets only String tags on these buttons.
     */
    private void initClickListener() {
        mOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the tag check, so even a click on a view without a tag leaves a
                // trace.
                Log.i(tag, "onClick");
                if (v.getTag() != null) {
                    String funcName = (String) v.getTag();
                    Log.i(tag, "click funcName: " + funcName);
                    // Comparing from the constant side keeps each test a plain string match; the
                    // else-if chain means at most one helper runs per click.
                    if ("hw_api_openCustomerServices".equals(funcName)) {
                        openCustomerServices();
                    } else if("hw_api_bindTempAccount".equals(funcName)) {
                        bindTempAccount();
                    } else if ("hw_api_uploadHeadImage".equals(funcName)) {
                        uploadHeadImage();
                    }else if("hw_api_getHeadImage".equals(funcName)){
                        getHeadImage();
                    }else if("hw_api_getFBFriendList".equals(funcName)){
                        getFBfriendsList();
                    }else if("hw_api_inviteFBfriends".equals(funcName)){
                        inviteFBfriends();
                    }else if("hw_api_getFBUserInfo".equals(funcName)){
                        getFBUserInfo();
                    }else if("hw_api_storePraiseGuide".equals(funcName)){
                        storePraiseGuide();
                    }else if("hw_api_getFBfriendListWithAppInstall".equals(funcName)){
                        getFBfriendListWithAppInstall();
                    }else if("hw_api_fbLike".equals(funcName)){
                        fbLike();
                    }else if("hw_api_logPaySuccess".equals(funcName)){
                        logPaySuccess();
                    }else if("hw_api_logloadStartBeforeLogin".equals(funcName)){
                        logloadStartBeforeLogin();
                    }else if("hw_api_logloadFinishBeforeLogin".equals(funcName)){
                        logloadFinishBeforeLogin();
                    }else if("hw_api_logClickEnterLog".equals(funcName)){
                        logClickEnterGame();
                    }else if("hw_api_logRoleLoginLog".equals(funcName)){
                        logRoleLogin();
                    }else if("hw_api_loginServerLog".equals(funcName)){
                        loginServerLog();
                    }else if("hw_api_logFinishGuide".equals(funcName)){
                        logFinishGuide();
                    }else if("hw_api_logMarry".equals(funcName)){
                        logMarry();
                    }else if("hw_api_logJoinGangs".equals(funcName)){
                        logJoinGangs();
                    }else if("hw_api_googleService_connect".equals(funcName)){
                        googleServiceConnect();
                    }else if("hw_api_googleService_showLeaderboards".equals(funcName)){
                        googleServiceShowLeaderboards();
                    }else if("hw_api_googleService_showAchievements".equals(funcName)){
                        googleServiceShowAchievements();
                    }else if("hw_api_googleService_unLockAchievement".equals(funcName)){
                        googleServiceUnLockAchievement();
                    }else if("hw_api_googleService_submitLeaderboardScore".equals(funcName)){
                        googleServiceSubmitLeaderboardScore();
                    }else if("hw_api_googleService_disconnect".equals(funcName)){
                        googleServiceDisconnect();
                    }else if("hw_api_googleService_checkConnect".equals(funcName)){
                        googleServiceCheckConnect();
                    }else if("hw_api_selectLanguage".equals(funcName)){
                        selectLanguage();
                    }else if("hw_api_getRegionInfo".equals(funcName)){
                        getRegionInfo();
                    }else if("hw_api_isRewardedVideoAvailable".equals(funcName)){
                        isRewardedVideoAvailable();
                    }else if("hw_api_showRewardedVideo".equals(funcName)){
                        showRewardedVideo();
                    }else if("hw_api_joinVKGroup".equals(funcName)){
                        joinVKGroup();
                    }else if("hw_api_inviteToVK".equals(funcName)){
                        inviteToVK();
                    }else if("hw_api_getVKFriendWithUninstall".equals(funcName)) {
                        getVKFriendWithUninstall();
                    }else if("hw_api_getVKFriendWithInstall".equals(funcName)) {
                        getVKFriendWithInstall();
                    }else if("hw_api_logEventLog".equals(funcName)){
                        logEventLog();
                    }else if("hw_api_logSpeakWorld".equals(funcName)){
                        logSpeakWorld();
                    }else if("hw_api_fbShowShareDialog".equals(funcName)){
                        fbShowShareDialog();
                    }else if("hw_api_fbShowLikeDialog".equalsIgnoreCase(funcName)){
                        fbShowLikeDialog();
                    }else if("hw_api_translateContent".equals(funcName)){
                        translateContent();
                    }
                }
            }
        };
    }

    /**
     * Calls the parent release first, then drops this class's reference to the shared listener; a
     * later inflate would build a new one through initClickListener.
     */
    @Override
    protected void release() {
        super.release();
        mOnClick = null;
    }

    /**
     * Back closes the dialog through dismiss.
     */
    @Override
    protected void onBackPressed() {
        this.dismiss();
    }

    /**
     * Sends a fixed server id and role id with no listener, so nothing about the outcome is
     * reported in this dialog.
     */
    private void openCustomerServices() {
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_serverId", "999");
        param.put("hw_param_roleId", "99990001");
        SsjjFNSpecial.getInstance().invoke((Activity) this.context, "hw_api_openCustomerServices", param, null);
    }

    /**
     * Invokes the bind call with no parameters. State 1 reads the four hw_param_bind_ values from
     * the callback data and shows them, -1 shows the failure text, and any other state is ignored.
     */
    private void bindTempAccount() {
        SsjjFNSpecial.getInstance().invoke((Activity) this.context, "hw_api_bindTempAccount", null, new SsjjFNListener() {
            @Override
            public void onCallback(int state, String msg, SsjjFNParams data) {
                if (state == 1) {
                    String userName = data.get("hw_param_bind_username");
                    String timestamp = data.get("hw_param_bind_timestamp");
                    String suid = data.get("hw_param_bind_suid");
                    String suidSignStr = data.get("hw_param_bind_suidSignStr");

                    // showMsg already toasts the long detail line, so a second, long toast with a
                    // short label follows it.
                    showMsg("bind success, userName: " + userName + " , timestamp: " + timestamp + " , suid: " + suid + " , suidSignStr: " + suidSignStr);
                    Toast.makeText(context, "bind success", Toast.LENGTH_LONG).show();

                } else if (state == -1) {
                    showMsg("bind failure: " + msg);
                    Toast.makeText(context, "bind failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Two chained calls: SsjjFNSDK's pickImageFromLocal runs first, and only a state of 0 from it
     * leads to the upload, with its outputPath passed as hw_param_imagePath. The upload's own
     * callback uses 1 and -1 instead, so the success codes of the two steps differ; any other
     * state in either step ends with no message.
     */
    private void uploadHeadImage() {
        SsjjFNParams params = new SsjjFNParams();
        SsjjFNSDK.getInstance().invoke((Activity) this.context, "pickImageFromLocal", params, new SsjjFNListener() {
            @Override
            public void onCallback(int state, String msg, SsjjFNParams data) {
                if (state == 0) {
                    String path = data.get("outputPath");
                    SsjjFNParams param = new SsjjFNParams();
                    param.put("hw_param_imagePath", path);
                    SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_uploadHeadImage", param, new SsjjFNListener() {
                        @Override
                        public void onCallback(int code, String msg, SsjjFNParams data) {
                            if (code == 1) {
                                String imageId = data.get("hw_param_imageId");
                                String imageUrl = data.get("hw_param_imageUrl");
                                showMsg("upload success，imageId: " + imageId + " , imageUrl: " + imageUrl);
                                Toast.makeText(context, "upload success", Toast.LENGTH_LONG).show();
                            } else if (code == -1) {
                                showMsg("upload failure: " + msg);
                                Toast.makeText(context, "upload failure", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the image for the fixed id 999; on code 1 the image arrives under
     * hw_param_imageData as an object, read with getObj rather than get.
     */
    private void getHeadImage(){
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_imageId", "999");
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_getHeadImage",
                param, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if(code == 1){
                    showMsg("getHeadImage success");
                    data.getObj("hw_param_imageData");
                }else if(code == -1){
                    showMsg("getHeadImage failure: " + msg);
                }
            }
        });
    }

    /**
     * Invokes hw_api_getFBFriendList without parameters. On code 1 it shows one line per friend
     * with five fields, then a summary; on -1 the failure appears twice, once through showMsg and
     * once as a long toast.
     */
    private void getFBfriendsList(){
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_getFBFriendList", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if(code == 1){
                    // The unchecked cast relies on the callback storing an ArrayList of
                    // SsjjFNParams under this key, and the loop needs it non-null; an empty list
                    // goes straight to the success message.
                    ArrayList<SsjjFNParams> friendIdList = (ArrayList<SsjjFNParams>)data.getObj("hw_param_fb_friendlist");
                    for(SsjjFNParams friend : friendIdList){
                        String id = friend.get("hw_param_fb_friend_id");
                        String fbName = friend.get("hw_param_fb_friend_fbName");
                        String imageURL = friend.get("hw_param_fb_friend_imageUrl");
                        String userId = friend.get("hw_param_fb_friend_userId");
                        String userName = friend.get("hw_param_fb_friend_userName");

                        showMsg("id: " + id + " ,fbName: " + fbName + " ,imageURL: " + imageURL + " ,userId: " + userId + " ,userName" + userName);

                    }
                    showMsg("getFriendList success");
                } else if(code == -1){
                    showMsg("getFriendList failure: " + msg);
                    Toast.makeText(context, "getFriendList failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The id list goes in through putObj as an object, while the invite text goes in through put
     * as a string. Codes 1 and -1 are handled; any other code shows nothing.
     */
    private void inviteFBfriends(){
        ArrayList<String> inviteIdList = new ArrayList<>();
        inviteIdList.add("");
        SsjjFNParams param = new SsjjFNParams();
        param.putObj("hw_param_idsToInvite", inviteIdList);
        param.put("hw_param_inviteDoc", "你好啊，测试FB邀请好友。");
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_inviteFBfriends",
                param, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if(code == 1){
                    showMsg("invite fbfriend success");
                }else if(code == -1){
                    showMsg("invite fbfriend failure: " + msg);
                    Toast.makeText(context, "invite failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * On code 1 the id is read back under the same hw_param_fb_user_id key that was sent, while
     * the image URL and name come from hw_param_fn_user_ keys.
     */
    private void getFBUserInfo(){
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_fb_user_id", "");
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_getFBUserInfo",
                param, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if(code == 1){
                    String id = data.get("hw_param_fb_user_id");
                    String imageUrl = data.get("hw_param_fn_user_imageUrl");
                    String name = data.get("hw_param_fn_user_name");
                    showMsg("getUserInfo success");
                    showMsg("id: " + id);
                    showMsg("imageUrl: " + imageUrl);
                    showMsg("name: " + name);
                } else if(code == -1){
                    showMsg("getUserInfo failure: " + msg);
                    Toast.makeText(context, "getUserInfo failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Calls hw_api_storePraiseGuide with no parameters and shows a bare success or failure message
     * for codes 1 and -1 only.
     */
    private void storePraiseGuide(){
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_storePraiseGuide", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if(code == 1){
                    showMsg("success");
                }else if(code == -1){
                    showMsg("failure: " + msg);
                }
            }
        });
    }

    /**
     * Same flow and per-friend keys as getFBfriendsList, for the
     * hw_api_getFBfriendListWithAppInstall call; the list is read under the same
     * hw_param_fb_friendlist key.
     */
    private void getFBfriendListWithAppInstall(){
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_getFBfriendListWithAppInstall", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if(code == 1){
                    ArrayList<SsjjFNParams> friendIdList = (ArrayList<SsjjFNParams>)data.getObj("hw_param_fb_friendlist");
                    for(SsjjFNParams friend : friendIdList){
                        String id = friend.get("hw_param_fb_friend_id");
                        String fbName = friend.get("hw_param_fb_friend_fbName");
                        String imageURL = friend.get("hw_param_fb_friend_imageUrl");
                        String userId = friend.get("hw_param_fb_friend_userId");
                        String userName = friend.get("hw_param_fb_friend_userName");

                        showMsg("id: " + id + " ,fbName: " + fbName + " ,imageURL: " + imageURL + " ,userId: " + userId + " ,userName" + userName);

                    }
                    showMsg("getFriendList success");
                } else if(code == -1){
                    showMsg("getFriendList failure: " + msg);
                    Toast.makeText(context, "getFriendList failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends an empty SsjjFNParams rather than null and registers no listener.
     */
    private void fbLike(){
        SsjjFNParams param = new SsjjFNParams();
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_fbLike", param, null);
    }

    /**
     * Sends the current text of the amount and order id fields as strings. For example, typing
     * 6.99 and A1 sends hw_param_log_money=6.99 and hw_param_order_id=A1; nothing here checks that
     * the amount is a number.
     */
    private void logPaySuccess(){
        SsjjFNParams param = new SsjjFNParams();
        String amount = mAmountEdit.getText().toString();
        String orderId = mPurchaseOrderId.getText().toString();
        param.put("hw_param_log_money", amount);
        param.put("hw_param_order_id" , orderId);
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logPaySuccess", param, null);
    }

    /**
     * Log call with no parameters and no listener; the dialog does not require it to be clicked
     * before logloadFinishBeforeLogin.
     */
    private void logloadStartBeforeLogin(){
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logloadStartBeforeLogin", null, null);
    }

    private void logloadFinishBeforeLogin(){
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logloadFinishBeforeLogin", null, null);
    }

    private void logClickEnterGame(){
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logClickEnterLog", null, null);
    }

    /**
     * Sends a fixed role name together with the role id typed in the field; an empty field sends
     * an empty id.
     */
    private void logRoleLogin(){
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_log_roleName", "全能战士");
        param.put("hw_param_log_roleId" , mRoleId.getText().toString());
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logRoleLoginLog", param, null);
    }

    /**
     * Sends the fixed server id 11 as a string.
     */
    private void loginServerLog(){
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_log_serverId", "11");
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_loginServerLog", param, null);
    }

    /**
     * Passes a fixed content id under hw_param_logFinishGuide_contentId with no listener.
     */
    private void logFinishGuide(){
        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_logFinishGuide_contentId", "xxxx");
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logFinishGuide", params, null);
    }

    private void logMarry(){
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logMarry", null, null);
    }

    private void logJoinGangs(){
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logJoinGangs", null, null);
    }

    private void logSpeakWorld() {
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logSpeakWorld", null, null);
    }

    /**
     * The null check skips the call when the field has not been created; after inflate any text,
     * including an empty string, is sent as the event name.
     */
    private void logEventLog(){
        SsjjFNParams params = new SsjjFNParams();
        if (mEventLogNameEdit != null) {
            params.put("hw_param_logEventName", mEventLogNameEdit.getText().toString());
            SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logEventLog", params, null);
        }
    }

    /**
     * Treats code 1 as connected and every other code, not just -1, as failure; each outcome shows
     * a short toast through showMsg and then a long one.
     */
    private void googleServiceConnect() {
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_googleService_connect", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    showMsg("connect success");
                    Toast.makeText(context, "connect success", Toast.LENGTH_LONG).show();
                } else {
                    showMsg("connect failure");
                    Toast.makeText(context, "connect failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Like the show-achievements and disconnect helpers, this passes null for both parameters and
     * listener, so no result reaches the dialog.
     */
    private void googleServiceShowLeaderboards() {
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_googleService_showLeaderboards", null, null);
    }

    private void googleServiceShowAchievements() {
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_googleService_showAchievements", null, null);
    }

    /**
     * Sends a fixed achievement id as a string, with no listener.
     */
    private void googleServiceUnLockAchievement() {
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_google_achievementId", "123456");
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_googleService_unLockAchievement", param, null);
    }

    /**
     * Sends the leaderboard id and the score both as strings; the score is not converted to a
     * number here.
     */
    private void googleServiceSubmitLeaderboardScore() {
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_google_leaderboardId", "123456");
        param.put("hw_param_google_score", "123456");
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_googleService_submitLeaderboardScore", param, null);
    }

    private void googleServiceDisconnect() {
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_googleService_disconnect", null, null);
    }

    /**
     * Shows Connected only for code 1; any other code, expected or not, reads as not connected.
     */
    private void googleServiceCheckConnect(){
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_googleService_checkConnect", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    showMsg("Connected");
                } else {
                    showMsg("Not connect");
                }
            }
        });
    }

    /**
     * Sends one of four language codes under hw_param_language_type and reports code 1 as success
     * and any other code as failure.
     */
    private void selectLanguage(){
        String[] langs = {"cn", "en", "hk", "ru"};
        // Picks one of the four codes at random, so repeated clicks may send the same language.
        // For example, a draw of 2 sends "hk". The seed is the current time, so two calls in the
        // same millisecond pick the same code.
        String lang = langs[new Random(System.currentTimeMillis()).nextInt(langs.length)];
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_language_type", lang);
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_selectLanguage", param, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    showMsg("Swtich lang success");
                } else {
                    showMsg("Swtich lang fail");
                }
            }
        });
    }

    /**
     * On code 1 shows the whole callback data as JSON, so every field the callback returns appears
     * in one message; any other code shows a plain failure.
     */
    private void getRegionInfo(){
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_getRegionInfo", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    showMsg("Get region info success: " + data.toJson());
                    data.get("hw_param_location");
                    data.get("hw_param_country");
                    data.get("hw_param_lang");
                } else {
                    showMsg("Get region info fail");
                }
            }
        });
    }

    /**
     * Shows ready only for code 1; every other code shows not ready.
     */
    private void isRewardedVideoAvailable(){
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_isRewardedVideoAvailable", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    showMsg("Is realdy");
                } else {
                    showMsg("is not realdy");
                }
            }
        });
    }

    /**
     * Sends a fixed placement name and position; on code 1 shows the callback data as JSON, on any
     * other code a plain failure.
     */
    private void showRewardedVideo(){
        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_video_placementName", "DefaultRewardedVideo");
        params.put("hw_param_video_position", "DefaultPosition");
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_showRewardedVideo", params, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    showMsg("Show video success: " + data.toJson());
                } else {
                    showMsg("Show video fail");
                }
            }
        });
    }

    /**
     * Sends a fixed group id and link; both branches show msg as returned, so only the message
     * text tells success from failure.
     */
    private void joinVKGroup(){
        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_vk_group_id", "131673976");
        params.put("hw_param_vk_group_link", "https://vk.com/club131673976");
        SsjjFNSpecial.getInstance().invoke((Activity) this.context, "hw_api_joinVKGroup", params, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if(code == 1) {
                    showMsg(msg);
                } else {
                    showMsg(msg);
                }
            }
        });
    }

    /**
     * Invites one fixed friend id; the code only decides which prefix is put before msg.
     */
    private void inviteToVK(){
        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_vk_friend_id", "111111345");
        SsjjFNSpecial.getInstance().invoke((Activity) this.context, "hw_api_inviteToVK", params, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams ssjjFNParams) {
                if(code == 1) {
                    showMsg("invite succ: " + msg);
                } else {
                    showMsg("invite fail: " + msg);
                }
            }
        });
    }

    /**
     * On code 1 reads an ArrayList of SsjjFNParams under hw_param_friendlist, a different key from
     * the hw_param_fb_friendlist used by the other friend lists, and shows each entry through
     * toString; any other code shows msg.
     */
    private void getVKFriendWithUninstall() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_getVKFriendWithUninstall", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams ssjjFNParams) {
                if(code == 1) {
                    ArrayList<SsjjFNParams> friendList = (ArrayList<SsjjFNParams>) ssjjFNParams.getObj("hw_param_friendlist");
                    for(SsjjFNParams friend : friendList) {
                        showMsg(friend.toString());
                        friend.get("hw_param_vk_user_id");
                        friend.get("hw_param_vk_user_name");
                        friend.get("hw_param_vk_user_photo");
                    }
                } else {
                    showMsg(msg);
                }
            }
        });

    }

    /**
     * Same handling and list key as getVKFriendWithUninstall, for the
     * hw_api_getVKFriendWithInstall call.
     */
    private void getVKFriendWithInstall() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_getVKFriendWithInstall", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams ssjjFNParams) {
                if(code == 1) {
                    ArrayList<SsjjFNParams> friendList = (ArrayList<SsjjFNParams>) ssjjFNParams.getObj("hw_param_friendlist");
                    for(SsjjFNParams friend : friendList) {
                        showMsg(friend.toString());
                        friend.get("hw_param_vk_user_id");
                        friend.get("hw_param_vk_user_name");
                        friend.get("hw_param_vk_user_photo");
                    }
                } else {
                    showMsg(msg);
                }
            }
        });
    }

    /**
     * Shared reporter: logs the text under tag and shows it as a short toast, so each message it
     * gets lands both in the log and on screen. Callers that add their own long toast produce two
     * toasts per result.
     */
    private void showMsg(String msg) {
        Log.i(tag, msg);
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a fixed role id and server id 998. Code 1 picks a message by type_shared and then
     * shows the reward message for any type, even an unknown one. Code -1 reads the reason from
     * data's msg entry, not the msg argument: 1 and 0 get their own messages, other values show
     * nothing.
     */
    private void fbShowShareDialog() {
        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_fb_roleId", "131673976");
        params.put("hw_param_fb_serverId", "998");
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_fbShowShareDialog", params, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    // 分享成功，下发奖励
                    String type = data.get("type_shared");
                    if ("fb_shared".equals(type)) {
                        showMsg("FB分享成功");
                    } else if ("vk_shared".equals(type)){
                        showMsg("VK分享成功");
                    }
                    showMsg("下发奖励");
                } else if(code == -1) {
                    String failMsg = data.get("msg");
                    if ("1".equals(failMsg)) {
                        showMsg("分享成功，但已领取奖励");
                    } else if ("0".equals(failMsg)){
                        showMsg("分享失败");
                    }
                }
            }
        });
    }

    /**
     * Same callback handling as fbShowShareDialog, with server id 999 instead of 998; the string
     * argument is named msgCode here and is not read.
     */
    private void fbShowLikeDialog() {
        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_fb_roleId", "131673976");
        params.put("hw_param_fb_serverId", "999");
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_fbShowLikeDialog", params, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msgCode, SsjjFNParams data) {
                if (code == 1) {
                    // 分享成功，下发奖励
                    String type = data.get("type_shared");
                    if ("fb_shared".equals(type)) {
                        showMsg("FB分享成功");
                    } else if ("vk_shared".equals(type)){
                        showMsg("VK分享成功");
                    }
                    showMsg("下发奖励");
                } else if(code == -1) {
                    String failMsg = data.get("msg");
                    if ("1".equals(failMsg)) {
                        showMsg("分享成功，但已领取奖励");
                    } else if ("0".equals(failMsg)){
                        showMsg("分享失败");
                    }
                }
            }
        });
    }

    /**
     * Sends fixed text under hw_param_translate_content. On code 1 it toasts the msg argument
     * itself, not anything from the data; any other code shows a fixed failure toast.
     */
    private void translateContent(){
        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_translate_content", "how are you?");

        SsjjFNSpecial.getInstance().invoke((Activity)this.context, "hw_api_translateContent",
                params, new SsjjFNListener() {
                    @Override
                    public void onCallback(int code, String msg, SsjjFNParams ssjjFNParams) {
                        if(code == 1){
                            // FNTestDialog.this.context names the same field the other helpers
                            // reach as context.
                            Toast.makeText(FNTestDialog.this.context, msg, Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(FNTestDialog.this.context, "翻译失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
