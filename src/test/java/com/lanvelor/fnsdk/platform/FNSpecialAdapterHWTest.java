/*
 * Exercises the hw_api_* functions that FNSpecialAdapterHW registers with SsjjFNSpecial, calling
 * each through invoke and checking the code, message and data in the callback. Each test starts
 * from a cleared function-name list and a null region, then runs PlatformInterface.initThirdSdk so
 * registration happens afresh. tearDown restores the region saved when the test object was built.
 * The call helper idles the main looper so callbacks posted there arrive before the answer is
 * read. Log-only functions are checked through the messages written under Welvaren.TAG.
 */
package com.lanvelor.fnsdk.platform;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galrodex.TestSupport;
import com.galrodex.platform.PlatformInterface;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenLanguage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FNSpecialAdapterHWTest {
    /**
     * Captured when the test object is built, before setUp sets the region to null, so tearDown
     * can restore the run's region.
     */
    private final String region = Welvaren.mRegion;
    private Activity activity;
    private Object[] answer;

    @Before
    public void setUp() {
        Welvaren.mRegion = null;
        activity = TestSupport.startActivity();
        // Cleared before init because the count checks below expect exactly one registration's
        // names in the list.
        FNSpecialAdapterHW.getFuncNameList().clear();
        PlatformInterface.initThirdSdk();
    }

    @After
    public void tearDown() {
        // Back to the run's region, and to its sdk type and language.
        Welvaren.getInstance().init(activity, region);
    }

    /**
     * kv holds keys and values in turn. The answer is reset first, so a call whose callback never
     * runs returns null rather than the previous answer.
     */
    private Object[] call(String name, String... kv) {
        SsjjFNParams params = new SsjjFNParams();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        answer = null;
        SsjjFNSpecial.getInstance().invoke(activity, name, params, (code, msg, data) -> answer = new Object[]{code, msg, data});
        shadowOf(getMainLooper()).idle();
        return answer;
    }

    /**
     * The data of a callback answer is its third element, an SsjjFNParams.
     */
    private String data(Object[] a, String key) {
        return ((SsjjFNParams) a[2]).get(key);
    }

    @Test
    public void initRegistersTwelveNamesAndVkNamesOnlyInRegion7() {
        assertEquals(12, FNSpecialAdapterHW.getFuncNameList().size());
        assertTrue(SsjjFNSpecial.getInstance().isSurportApi("hw_api_showRewardedVideo"));
        assertFalse(SsjjFNSpecial.getInstance().isSurportApi("hw_api_joinVKGroup"));
        FNSpecialAdapterHW.getFuncNameList().clear();
        Welvaren.mRegion = "7";
        PlatformInterface.initThirdSdk();
        assertEquals(16, FNSpecialAdapterHW.getFuncNameList().size());
        assertTrue(SsjjFNSpecial.getInstance().isSurportApi("hw_api_joinVKGroup"));
    }

    @Test
    public void bindTempAccountSucceedsOnlyWhileSignedIn() {
        // While logged out, binding gives -1. After login, the answer holds a guest_ user name and
        // a sign string.
        SsjjFNSDK.getInstance().logout(activity);
        assertEquals(-1, call("hw_api_bindTempAccount")[0]);
        SsjjFNSDK.getInstance().login(activity, null);
        Object[] a = call("hw_api_bindTempAccount");
        assertEquals(1, a[0]);
        assertTrue(data(a, "hw_param_bind_username").startsWith("guest_"));
        assertNotNull(data(a, "hw_param_bind_suidSignStr"));
    }

    @Test
    public void uploadedHeadImageIsReadBackById() throws Exception {
        File file = new File(activity.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 4x4 PNG to the cache directory, so the upload is given a readable
            // image file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Object[] up = call("hw_api_uploadHeadImage", "hw_param_imagePath", file.getPath());
        assertEquals(1, up[0]);
        // The id returned by the upload is used to read the image back as a Bitmap. A missing file
        // or id "0" gives -1.
        Object[] got = call("hw_api_getHeadImage", "hw_param_imageId", data(up, "hw_param_imageId"));
        assertEquals(1, got[0]);
        assertTrue(((SsjjFNParams) got[2]).getObj("hw_param_imageData") instanceof Bitmap);
        assertEquals(-1, call("hw_api_uploadHeadImage", "hw_param_imagePath", "/no/such.png")[0]);
        assertEquals(-1, call("hw_api_getHeadImage", "hw_param_imageId", "0")[0]);
    }

    @Test
    public void praiseGuideShareAndLikeAnswer() {
        assertEquals(1, call("hw_api_storePraiseGuide")[0]);
        String role = "r" + System.nanoTime();
        // Share and like use the same role and server "1". The share must succeed with type
        // fb_shared, and the like must answer -1 with message "1".
        Object[] share = call("hw_api_fbShowShareDialog", "hw_param_fb_roleId", role, "hw_param_fb_serverId", "1");
        assertEquals(1, share[0]);
        assertEquals("fb_shared", data(share, "type_shared"));
        Object[] like = call("hw_api_fbShowLikeDialog", "hw_param_fb_roleId", role, "hw_param_fb_serverId", "1");
        assertEquals(-1, like[0]);
        assertEquals("1", like[1]);
    }

    @Test
    public void selectLanguageSwitchesOnlyToAnotherRegionAndRegionInfoFollows() {
        // The first switch to ru sets that language whatever it was before, so the second switch
        // to the same language must give -1. Switching to tw then succeeds, and getRegionInfo
        // reports zh_tw.
        call("hw_api_selectLanguage", "hw_param_language_type", "ru");
        assertEquals(-1, call("hw_api_selectLanguage", "hw_param_language_type", "ru")[0]);
        assertEquals(1, call("hw_api_selectLanguage", "hw_param_language_type", "tw")[0]);
        Object[] info = call("hw_api_getRegionInfo");
        assertEquals(1, info[0]);
        assertEquals("zh_tw", data(info, "hw_param_lang"));
        // The country comes from the default Locale and the location from WelvarenLanguage's
        // stored value.
        assertEquals(Locale.getDefault().getCountry(), data(info, "hw_param_country"));
        assertEquals(WelvarenLanguage.getSpLocation(activity), data(info, "hw_param_location"));
    }

    @Test
    public void rewardedVideoIsNeverReadyAndAsksForLogin() {
        // Availability answers -1, and showing a video while logged out gives -1 with a login
        // prompt as the message.
        assertEquals(-1, call("hw_api_isRewardedVideoAvailable")[0]);
        SsjjFNSDK.getInstance().logout(activity);
        Object[] a = call("hw_api_showRewardedVideo");
        assertEquals(-1, a[0]);
        assertEquals("Please login first", a[1]);
    }

    @Test
    public void translateContentAnswersTheTranslation() {
        // The region is set to EN first so the expected translation is English. Empty content
        // gives -1.
        WelvarenLanguage.updateRegion(WelvarenLanguage.EN);
        Object[] a = call("hw_api_translateContent", "hw_param_translate_content", "您的網絡連接已中斷");
        assertEquals(1, a[0]);
        assertEquals("Your network connection has been interrupted", a[1]);
        assertEquals(-1, call("hw_api_translateContent", "hw_param_translate_content", "")[0]);
    }

    @Test
    public void logCallsReachTheSdkWithTheirDataAndAnswerNobody() {
        // Log calls answer no callback, so call returns null; an unknown api name also gets no
        // answer.
        assertNull(call("hw_api_logPaySuccess", "hw_param_log_money", "9.99", "hw_param_order_id", "o1"));
        call("hw_api_logRoleLoginLog", "hw_param_log_roleId", "r1", "hw_param_log_roleName", "n1");
        call("hw_api_loginServerLog", "hw_param_log_serverId", "s5");
        call("hw_api_logClickEnterLog");
        call("hw_api_logEventLog", "hw_param_logEventName", "ev1");
        call("hw_api_logFinishGuide", "hw_param_logFinishGuide_contentId", "g1");
        call("hw_api_logMarry");
        call("hw_api_logJoinGangs");
        call("hw_api_logSpeakWorld");
        assertNull(call("hw_api_noSuchApi"));
        // Each log call is checked by a fragment of the SDK's log text, since none of them answers
        // through the callback.
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Welvaren.TAG)) {
            log.append(item.msg).append('\n');
        }
        for (String s : new String[]{"event_purchase_amount=9.99", "event_order_id=o1", "event_role_id=r1",
                "event_role_name=n1", "loginServerLog {event_select_service=s5} (server s5)", "clickEnterLog",
                "eventLog ev1", "event_finish_guide_content_id=g1", "marryEvent", "joinGangsEvent", "speakWorld"}) {
            assertTrue(s, log.toString().contains(s));
        }
    }
}
