// Stand-in for the overseas SDK's entry (com.welvaren.net.Welvaren): sign-in of one guest account,
// account binding, head images, share/like rewards, customer service, rewarded video, translation
// and event logs. Region and language logic is the project's own WelvarenSdkTypeUtil and
// WelvarenLanguage. Event and log calls only log (tag "Welvaren") their name and data; no ad is
// ever ready.
package com.welvaren.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.welvaren.social.FBLikeDoc;
import com.welvaren.social.FBShareDoc;
import com.welvaren.social.VKShareDoc;
import com.welvaren.social.VkJoinDoc;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

public class Welvaren {
    public static final String TAG = "Welvaren";
    private static final String ACCOUNT_FILE = "welvaren_account";
    private static final String REWARD_FILE = "welvaren_reward";
    private static final String HEAD_DIR = "welvaren_head";
    /** The build's region code ("7" is the VK region), null unless a caller sets it; init keeps it. */
    public static String mRegion;
    private static final Welvaren sInstance = new Welvaren();

    private Context mContext;
    private String mUid;
    private String mServerId;

    public static Welvaren getInstance() {
        return sInstance;
    }

    public void init(Context context, String region) {
        mRegion = region;
        mContext = context.getApplicationContext();
        WelvarenSdkTypeUtil.init(context, region);
        WelvarenLanguage.init(context, WelvarenSdkTypeUtil.getSdkType());
        Translator.init(mContext);
        log("init", "region " + region);
    }

    /** Signs in the guest account (its uid is made once and kept): code 0 with uid, name, timestamp. */
    public void login(Activity activity, SsjjHaiWaiListener listener) {
        SsjjHaiWaiParams data = new SsjjHaiWaiParams();
        if (mContext == null) {
            answer(listener, 1, "not initialised", data);
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences(ACCOUNT_FILE, Context.MODE_PRIVATE);
        String uid = sp.getString("uid", "");
        if (uid.length() == 0) {
            uid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("uid", uid).apply();
        }
        mUid = uid;
        data.put("uid", uid);
        data.put("name", guestName(uid));
        data.put("timestamp", now());
        answer(listener, 0, "login success", data);
    }

    public void logout() {
        log("logout", mUid);
        mUid = null;
    }

    public boolean isLogin() {
        return mUid != null;
    }

    public void bindTmpAccount(Activity activity, SsjjHaiWaiListener listener) {
        SsjjHaiWaiParams data = new SsjjHaiWaiParams();
        if (mUid == null) {
            answer(listener, 1, "not signed in", data);
            return;
        }
        String username = guestName(mUid);
        String timestamp = now();
        data.put("username", username);
        data.put("timestamp", timestamp);
        data.put("suid", mUid);
        data.put("suidSignStr", sha256((username + timestamp + mUid).getBytes(StandardCharsets.UTF_8)));
        answer(listener, 0, "bind success", data);
    }

    /** Copies the file into app storage: code 0 with imageId (from its content) and url. */
    public void uploadHeadImage(String imagePath, SsjjHaiWaiListener listener) {
        SsjjHaiWaiParams data = new SsjjHaiWaiParams();
        File src = imagePath == null ? null : new File(imagePath);
        if (mContext == null || src == null || !src.isFile()) {
            answer(listener, 1, "no such image: " + imagePath, data);
            return;
        }
        try {
            byte[] bytes = Files.readAllBytes(src.toPath());
            String imageId = sha256(bytes).substring(0, 16);
            File copy = new File(headDir(), imageId);
            Files.write(copy.toPath(), bytes);
            data.put("imageId", imageId);
            data.put("url", Uri.fromFile(copy).toString());
            answer(listener, 0, "upload success", data);
        } catch (Exception e) {
            answer(listener, 1, "upload failed: " + e, data);
        }
    }

    /** code 0 with imageData, the Bitmap of an uploaded image; failure for an unknown id. */
    public void getHeadImage(Activity activity, String imageId, SsjjHaiWaiListener listener) {
        SsjjHaiWaiParams data = new SsjjHaiWaiParams();
        Bitmap bitmap = null;
        if (mContext != null && imageId != null && imageId.matches("[0-9a-f]+")) {
            File file = new File(headDir(), imageId);
            if (file.isFile()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            }
        }
        if (bitmap == null) {
            answer(listener, 1, "unknown image: " + imageId, data);
        } else {
            data.putObj("imageData", bitmap);
            answer(listener, 0, "success", data);
        }
    }

    public void storePraiseGuide(Activity activity, SsjjHaiWaiListener listener) {
        answer(listener, 0, "praise guide", new SsjjHaiWaiParams());
    }

    public void showShareDialog(Activity activity, FBShareDoc shareDoc, FBLikeDoc likeDoc, Object callbackManager,
                                VkJoinDoc joinDoc, VKShareDoc vkShareDoc, String roleId, String serverId,
                                SsjjHaiWaiListener listener) {
        log("showShareDialog", "vk".equals(shareType()) ? vkShareDoc.link : shareDoc.link);
        reward(activity, roleId, serverId, listener);
    }

    public void showLikeDialog(Activity activity, FBShareDoc shareDoc, FBLikeDoc likeDoc, Object callbackManager,
                               VkJoinDoc joinDoc, VKShareDoc vkShareDoc, String roleId, String serverId,
                               SsjjHaiWaiListener listener) {
        log("showLikeDialog", "vk".equals(shareType()) ? joinDoc.groupLink : likeDoc.likeUrl);
        reward(activity, roleId, serverId, listener);
    }

    /** A role on a server is rewarded once: code 0 the first time, then code 1 with msg "1". */
    private void reward(Context context, String roleId, String serverId, SsjjHaiWaiListener listener) {
        SsjjHaiWaiParams data = new SsjjHaiWaiParams();
        data.put("type_shared", shareType() + "_shared");
        SharedPreferences sp = context.getSharedPreferences(REWARD_FILE, Context.MODE_PRIVATE);
        String key = roleId + "@" + serverId;
        if (sp.getBoolean(key, false)) {
            data.put("msg", "1");
            answer(listener, 1, "1", data);
        } else {
            sp.edit().putBoolean(key, true).apply();
            data.put("msg", "shared");
            answer(listener, 0, "shared", data);
        }
    }

    private String shareType() {
        return "7".equals(mRegion) ? "vk" : "fb";
    }

    public void openCustomerServices(Activity activity, String serverId, String roleId) {
        log("openCustomerServices", "server " + serverId + " role " + roleId);
    }

    public boolean selectLanguage(Activity activity, String lang) {
        if (mContext == null || !WelvarenLanguage.needUpdateRegion(lang)) {
            return false;
        }
        WelvarenLanguage.updateRegion(WelvarenLanguage.getCurrentRegion());
        return true;
    }

    public WelvarenLanguage.RegionInfo getRegionInfo() {
        return WelvarenLanguage.getRegionInfo();
    }

    public boolean isRewardedVideoAdAvailable() {
        return false;
    }

    public void showRewardedVideoAd(String placementName, String position, SsjjHaiWaiListener listener) {
        log("showRewardedVideoAd", placementName + " " + position);
        answer(listener, 1, "no ad ready", new SsjjHaiWaiParams());
    }

    public void translateContent(String content, SsjjHaiWaiListener listener) {
        if (content == null || content.length() == 0) {
            answer(listener, 1, "nothing to translate", new SsjjHaiWaiParams());
        } else {
            answer(listener, 0, Translator.translate(content), new SsjjHaiWaiParams());
        }
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
        log("setServerId", serverId);
    }

    public void purchaseEvent(Activity activity, Map<String, Object> data) {
        log("purchaseEvent", data);
    }

    public void loadStartBeforeLoginLog(Activity activity, Map<String, Object> data) {
        log("loadStartBeforeLoginLog", data);
    }

    public void loadFinishBeforeLoginLog(Activity activity, Map<String, Object> data) {
        log("loadFinishBeforeLoginLog", data);
    }

    public void clickEnterLog(Activity activity, Map<String, Object> data) {
        log("clickEnterLog", data);
    }

    public void roleLoginLog(Activity activity, Map<String, Object> data) {
        log("roleLoginLog", data);
    }

    public void loginServerLog(Activity activity, Map<String, Object> data) {
        log("loginServerLog", data);
    }

    public void finishGuideEvent(Activity activity, Map<String, Object> data) {
        log("finishGuideEvent", data);
    }

    public void marryEvent(Activity activity, Map<String, Object> data) {
        log("marryEvent", data);
    }

    public void joinGangsEvent(Activity activity, Map<String, Object> data) {
        log("joinGangsEvent", data);
    }

    public void speakWorld(Activity activity, Map<String, Object> data) {
        log("speakWorld", data);
    }

    public void eventLog(Activity activity, String name) {
        log("eventLog", name);
    }

    private File headDir() {
        File dir = new File(mContext.getFilesDir(), HEAD_DIR);
        dir.mkdirs();
        return dir;
    }

    private static String guestName(String uid) {
        return "guest_" + uid.substring(0, 8);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void log(String name, Object data) {
        Log.i(TAG, name + " " + data + (mServerId != null ? " (server " + mServerId + ")" : ""));
    }

    private void answer(SsjjHaiWaiListener listener, int code, String msg, SsjjHaiWaiParams data) {
        log("answer", code + " " + msg);
        if (listener != null) {
            listener.onCallback(code, msg, data);
        }
    }
}
