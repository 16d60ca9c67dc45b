/*
 * Checks the static PlatformInterface calls the game's scripts make: login, pay, logout, exit,
 * role setters, game messages, the share activity, config queries and permission requests. What
 * the game receives is read back from the "Unity" log tag, where each message is a line of the
 * form "UnitySendMessage <listener> <method> <json>". Tracking events are read from the shared
 * tracking server's request list, which start() clears. Most tests call start(), then signIn(),
 * then DealMessage in the order the game would send them, because auth and role data set earlier
 * appear in later events.
 */
package com.galrodex.platform;

import static com.galrodex.platform.PlatformInterface.PlatformDealType.*;
import static com.galrodex.platform.PlatformInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galrodex.TestSupport;
import com.galrodex.utilities.IUnityPlayer;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.solsario.tracking.server.TrackingServerStub;
import com.welvaren.net.Welvaren;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The calls the game's scripts make on PlatformInterface, and what Unity gets back. */
@RunWith(RobolectricTestRunner.class)
public class PlatformInterfaceTest {
    /**
     * The listener name the tests register; all() matches only messages sent to it.
     */
    private static final String L = "GameListener";
    /**
     * The only tracking paths events() reports, in the order they arrived.
     */
    private static final List<String> EVENTS = Arrays.asList("track/register", "track/createrole", "track/login",
            "track/levelup", "track/order", "track/recharge");
    /**
     * uin 42 becomes the account id. authtime 5 equals createtime "5", which marks a new account
     * and sends track/register; badMessages uses "6" and sends none.
     */
    private static final String AUTH = "{\"uin\":42,\"authtime\":5,\"createtime\":\"5\"}";
    /**
     * A charge for order A1 at 6.0, matched in the purchaseEvent log line.
     */
    private static final String CHARGE = "{\"GoodID\":\"101\",\"Price\":\"6.0\",\"OrderID\":\"A1\"}";

    /**
     * Clearing the server's requests here means events() sees only traffic that follows.
     */
    private static Activity start() {
        Activity activity = TestSupport.startActivity();
        SetListener(L);
        TestSupport.server().clearRequests();
        return activity;
    }

    /**
     * doSdkLogin answers 1 once the SDK is initialised; before that it answers -1, as the first
     * test shows.
     */
    private static void signIn() {
        initThirdSdk();
        assertEquals(1, doSdkLogin());
    }

    /** The payloads Unity got for method, oldest first. */
    private static List<JSONObject> all(String method) throws Exception {
        // The JSON payload is the rest of the line after this prefix.
        String head = "UnitySendMessage " + L + " " + method + " ";
        List<JSONObject> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(head)) found.add(new JSONObject(item.msg.substring(head.length())));
        }
        return found;
    }

    /**
     * The newest payload, or null if the method never got one.
     */
    private static JSONObject last(String method) throws Exception {
        List<JSONObject> found = all(method);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The last log line of tag that starts with name, or null. */
    private static String log(String tag, String name) {
        // Every line is scanned, so the newest match wins.
        String line = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(name)) line = item.msg;
        }
        return line;
    }

    private static void assertHas(String text, String... parts) {
        assertNotNull(text);
        for (String part : parts) assertTrue(text, text.contains(part));
    }

    /** The tracking events received, in order, once the last one (path, its data holding mark) has arrived. */
    private static String events(String path, String mark) throws Exception {
        // Polls every 50 ms for up to 5 s. Each pass rebuilds the list from all requests so far
        // and returns only once the marked event is in it; after the timeout it throws
        // AssertionError.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            StringBuilder sb = new StringBuilder();
            boolean arrived = false;
            for (TrackingServerStub.Request r : TestSupport.server().getRequests()) {
                if (EVENTS.contains(r.path)) sb.append(sb.length() > 0 ? " " : "").append(r.path);
                // An empty mark matches any data, so then only the path has to arrive.
                arrived |= r.path.equals(path) && r.data.contains(mark);
            }
            if (arrived) return sb.toString();
        }
        throw new AssertionError("no " + path + " " + mark);
    }

    @Test
    public void loginAnswersUnityOnceTheSdkIsInitialised() throws Exception {
        // Tests share the SDK singleton, so the private flag is cleared by reflection before the
        // check.
        Field inited = SsjjFNSDK.class.getDeclaredField("mInited"); // the SDK as a new process has it
        inited.setAccessible(true);
        inited.setBoolean(SsjjFNSDK.getInstance(), false);
        Activity activity = start();
        // Login before init answers -1 and sends LoginCancel with code 1 and no LoginSuccess.
        assertEquals(-1, doSdkLogin());
        assertEquals(1, last("LoginCancel").getInt("code"));
        assertNull(last("LoginSuccess"));

        signIn();
        // A second login sends a second LoginSuccess with the same uid.
        doSdkLogin();
        List<JSONObject> ok = all("LoginSuccess");
        assertEquals(2, ok.size());
        assertFalse(ok.get(0).getString("uid").isEmpty());
        assertEquals(ok.get(0).getString("uid"), ok.get(1).getString("uid"));

        // a listener named at init needs no SetListener
        SetListener(null);
        init((IUnityPlayer) activity, L, null);
        signIn();
        // Three in all: the two from before, plus the one after init.
        assertEquals(3, all("LoginSuccess").size());
    }

    @Test
    public void payTracksTheOrderAndIsUnpaidUnlessATestSwitchesIt() throws Exception {
        start();
        signIn();
        DealMessage(PDTAuthInfo, AUTH);
        DealMessage(PDTSetRoleID, "7");
        doSdkPay("101", "Gem", "", 2, 6.0f, "A1");
        // Register comes first, from the new account, and for the pay the recharge arrives before
        // the order.
        assertEquals("track/register track/recharge track/order", events("track/order", "A1"));
        // The recharge carries account 42, role 7, order A1, the FREE payment type, CNY and the
        // amount 6.
        assertHas(TestSupport.server().await("track/recharge", 0).data, "\"uid\":\"42\"", "\"roleId\":\"7\"",
                "\"orderId\":\"A1\"", "\"paymentType\":\"FREE\"", "\"currencyType\":\"CNY\"", "\"currencyAmount\":6");
        assertHas(TestSupport.server().await("track/order", 0).data, "\"orderId\":\"A1\"", "\"roleId\":\"7\"");
        // Without the test switch the pay fails, giving onPayCancel with CODE_FAILURE and no
        // success.
        assertEquals(SsjjFNSDK.CODE_FAILURE, last("onPayCancel").getInt("type"));
        assertNull(last("onPaySuccess"));

        SsjjFNSDK.setPaidForTest(true);
        try {
            // With paid on, the success reports an amount of 12.0, which is count 2 × price 6.0.
            doSdkPay("101", "Gem", "", 2, 6.0f, "A1");
        } finally {
            // Reset in finally, so that other tests go back to the unpaid path.
            SsjjFNSDK.setPaidForTest(false);
        }
        assertEquals("A1", last("onPaySuccess").getString("orderId"));
        assertEquals("12.0", last("onPaySuccess").getString("amount"));
    }

    @Test
    public void logoutFromTheGameComesBackAsPlatformLogout() throws Exception {
        start();
        signIn();
        DealMessage(PDTSetRoleID, "7");
        DealMessage(PDTSetAreaID, "3");
        // A logout from the game ends the SDK session, sends PlatformToGameLogout back and clears
        // the role and area ids to "".
        GameToPlatformLogout();
        assertFalse(Welvaren.getInstance().isLogin());
        assertNotNull(last("PlatformToGameLogout"));
        assertEquals("", getRoleID());
        assertEquals("", getAreaID());
    }

    @Test
    public void exitLetsTheGameShowItsDialog() throws Exception {
        start();
        initThirdSdk();
        // ExitGame returns 1 and has the game show its own exit dialog (showGameExit 1).
        assertEquals(1, ExitGame());
        assertEquals(1, last("OnPlatformExit").getInt("showGameExit"));
    }

    @Test
    public void settersStoreWhatTheGettersRead() {
        start();
        // Types and getters are listed in matching order. Each setter stores "v" plus its type
        // constant, so a mismatch shows which pair differs.
        int[] types = {PDTSetAreaID, PDTSetAreaName, PDTSetRoleID, PDTSetRoleName, PDTSetRoleLevel, PDTSetRoleJob,
                PDTSetGold, PDTSetYuan, PDTSetCorpName, PDTSetFightVal, PDTSetVipLevel, PDTSetRoleCreateTime, PDTSetGender};
        for (int type : types) DealMessage(type, "v" + type);
        String[] got = {getAreaID(), getAreaName(), getRoleID(), getRoleName(), getLevel(), getRoleJob(),
                getGameGoldBalance(), getRMBVal(), getGameUnionName(), getFightVal(), getVipLv(), getRoleCreateTime(), getGender()};
        for (int i = 0; i < types.length; i++) assertEquals("v" + types[i], got[i]);
    }

    @Test
    public void gameMessagesSendTrackingEventsAndSdkLogs() throws Exception {
        start();
        signIn();
        DealMessage(PDTAuthInfo, AUTH);
        // The account id is the auth payload's uin, as a string.
        assertEquals("42", getAccountID());
        DealMessage(PDTSetAreaID, "3");
        DealMessage(PDTSetRoleID, "7");
        DealMessage(PDTSetRoleName, "Hero");
        DealMessage(PDTCreateRole, "");
        DealMessage(PDTSetRoleLevel, "1");
        DealMessage(PDTEnterGame, "");
        DealMessage(PDTSetRoleLevel, "2");
        DealMessage(PDTChargeSuccess, CHARGE);
        DealMessage(PDTShowCustomerService, "");
        DealMessage(PDTFinishLoading, "");
        DealMessage(PDTDailycheck, "daily");

        // One levelup, carrying level 2: level 1 was set before EnterGame and sent no event.
        assertEquals("track/register track/createrole track/login track/levelup track/recharge", events("track/recharge", ""));
        assertHas(TestSupport.server().await("track/levelup", 0).data, "\"level\":2", "\"uid\":\"42\"");
        // SDK log lines carry the area set earlier (select_service=3) and the role's id and name.
        assertHas(log("Welvaren", "loginServerLog"), "event_select_service=3");
        assertHas(log("Welvaren", "roleLoginLog"), "event_role_id=7", "event_role_name=Hero", "(server 3)");
        assertHas(log("Welvaren", "purchaseEvent"), "event_order_id=A1", "event_purchase_amount=6.0");
        assertHas(log("Welvaren", "openCustomerServices"), "server 3 role 7");
        assertNotNull(log("Welvaren", "clickEnterLog"));
        assertHas(log("Welvaren", "eventLog"), "eventLog daily");
    }

    @Test
    public void upgradeBindsTheGuestAccount() throws Exception {
        start();
        signIn();
        DealMessage(PDTUpgrade, "");
        JSONObject bind = last("OnBindTempAccount");
        assertEquals(1, bind.getInt("code"));
        assertTrue(bind.toString(), bind.getString("hw_param_bind_username").startsWith("guest_"));
    }

    @Test
    public void badMessagesAreCaughtAndSendNothing() throws Exception {
        start();
        signIn();
        // A non-numeric uin leaves the account id empty.
        DealMessage(PDTAuthInfo, "{\"uin\":\"x\"}");
        assertEquals("", getAccountID());
        DealMessage(PDTAuthInfo, "{\"uin\":42,\"authtime\":5,\"createtime\":\"6\"}"); // not a new account: no register
        assertEquals("42", getAccountID());
        DealMessage(PDTSetRoleID, "7");
        DealMessage(PDTEnterGame, "");
        // A non-numeric level is stored as given and sends no levelup.
        DealMessage(PDTSetRoleLevel, "x");
        assertEquals("x", getLevel());
        // Bad charge JSON is caught and logged under ThirdPlatform with the exception name, and no
        // purchase is logged.
        DealMessage(PDTChargeSuccess, "{bad");
        assertHas(log("ThirdPlatform", "charge message"), "JSONException");
        assertNull(log("Welvaren", "purchaseEvent"));
        DealMessage(PDTCreateRole, "");
        // Only login and createrole arrive: no register for the old account, no levelup and no
        // recharge.
        assertEquals("track/login track/createrole", events("track/createrole", ""));
    }

    @Test
    public void springActivityOpensShareOrLikeAndRewardsOnce() throws Exception {
        start();
        initThirdSdk();
        DealMessage(PDTSetAreaID, "3");
        DealMessage(PDTSetRoleID, "7");
        // Type 1 opens the share dialog and answers code 1, a type ending in _shared, ntype 1 and
        // the award button.
        ReqSpringGameFBAct(1, true);
        assertNotNull(log("Welvaren", "showShareDialog"));
        JSONObject share = last("OnSpringGameFBAct");
        assertEquals(1, share.getInt("code"));
        assertTrue(share.getString("type_shared").endsWith("_shared"));
        assertEquals(1, share.getInt("ntype"));
        assertTrue(share.getBoolean("bgetAwardBtn"));

        // Type 2 opens the like dialog and answers code -1 with msg "1".
        ReqSpringGameFBAct(2, false);
        assertNotNull(log("Welvaren", "showLikeDialog"));
        JSONObject like = last("OnSpringGameFBAct");
        assertEquals(-1, like.getInt("code"));
        assertEquals("1", like.getString("msg"));
        assertEquals(2, like.getInt("ntype"));
    }

    @Test
    public void infoCallsReadConfigResourcesAndSdk() {
        start();
        // An unknown config key gives an empty string, not null.
        assertEquals("googleplay", GetDodSdkCfg("DodAdChannel"));
        assertEquals("", GetDodSdkCfg("NoSuchKey"));
        assertEquals("AGame", getAppName());
        assertEquals("googleplay", getChannelName());
        initThirdSdk();
        assertEquals("US", GetSdkCountryInfo());
        assertFalse(supportSwitchAccount());
        assertFalse(quickLogin());
    }

    @Test
    public void permissionsAskOnlyForWhatIsNotGranted() {
        Activity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        RequestPermission("android.permission.RECORD_AUDIO");
        assertArrayEquals(new String[] {"android.permission.RECORD_AUDIO"}, shadow.getLastRequestedPermission().requestedPermissions);
        // Permissions already granted are filtered out, so only coarse location is requested.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        RequestPermissionList("[\"android.permission.ACCESS_COARSE_LOCATION\",\"android.permission.ACCESS_FINE_LOCATION\"]");
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[] {"android.permission.ACCESS_COARSE_LOCATION"}, asked.requestedPermissions);
        // An unparseable list is ignored and no new request is made.
        RequestPermissionList("not json");
        assertSame(asked, shadow.getLastRequestedPermission());
        try {
            // A permission that is not declared in the manifest throws, and the exception is
            // checked by its simple name.
            RequestPermission("android.permission.CAMERA");
            fail();
        } catch (RuntimeException e) {
            assertEquals("ManifestRegisterException", e.getClass().getSimpleName());
        }
    }

    @Test
    public void emptyAdAppKeySendsNoTrackingEvent() throws Exception {
        start();
        // The live config object is edited, and the key is put back in finally.
        JSONObject cfg = GetDodSdkCfgJson();
        String key = cfg.getString("DodAdAppKey");
        Field tracking = PlatformInterface.class.getDeclaredField("mHaveAdTracking");
        tracking.setAccessible(true);
        cfg.put("DodAdAppKey", "");
        tracking.setBoolean(null, false); // as a new process has it: only init turns it on
        try {
            // A restart with the empty key leaves tracking off for every call that follows: login,
            // role, level, charge and pay.
            start();
            signIn();
            DealMessage(PDTAuthInfo, AUTH);
            DealMessage(PDTSetRoleID, "7");
            DealMessage(PDTCreateRole, "");
            DealMessage(PDTEnterGame, "");
            DealMessage(PDTSetRoleLevel, "2");
            DealMessage(PDTChargeSuccess, CHARGE);
            doSdkPay("101", "Gem", "", 1, 6.0f, "A1");
        } finally {
            cfg.put("DodAdAppKey", key);
        }
        TestSupport.startActivity(); // the key is back: the next pay is tracked, and its events are the only ones
        doSdkPay("101", "Gem", "", 1, 6.0f, "B2");
        // Only the B2 pay's recharge and order arrive, so none of the earlier calls in this test
        // were tracked.
        assertEquals("track/recharge track/order", events("track/order", "B2"));
    }
}
