/*
 * Tests the Tracking SDK against the TrackingServerStub from TestSupport, which records each
 * request's path and data. newProcess resets static fields by reflection so a test can act as a
 * freshly started process. sent pumps the main looper until a request to a given path has arrived.
 * The tests cover the start-up requests, once-per-process and once-per-install rules, input checks
 * that suppress events, the JSON each event posts, channel reports that work without init, and
 * HTTP failure codes from a local server. Changed statics such as UrlConfig.BaseUrl and
 * ConstConfig.DebugMode are put back afterwards.
 */
package com.solsario.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrodex.TestSupport;
import com.solsario.tracking.config.ConstConfig;
import com.solsario.tracking.config.UrlConfig;
import com.solsario.tracking.listener.IHttpListener;
import com.solsario.tracking.listener.TrackingHttpListener;
import com.solsario.tracking.sdk.Tracking;
import com.solsario.tracking.server.TrackingServerStub;
import com.solsario.tracking.thread.GetRunnable;
import com.solsario.tracking.thread.PostRunnable;
import com.solsario.tracking.util.HttpNetworkUtil;
import com.solsario.tracking.util.LocationUtil;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Instant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * Matches track/ event paths other than track/gettime. Because [a-z]+ must cover the rest of
     * the path and excludes '/' and capitals, track/login matches but track/processEvent/openSdk
     * does not.
     */
    private static final String EVENTS = "track/(?!gettime)[a-z]+";
    private static HttpServer sLocal;
    private final TrackingServerStub server = TestSupport.server();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Tracking's and LocationUtil's static state as a new process has it. */
    private static void newProcess() throws Exception {
        set(Tracking.class, "isSDKInited", false);
        set(Tracking.class, "m_context", null);
        set(Tracking.class, "m_appKey", null);
        set(LocationUtil.class, "instance", null);
    }

    /**
     * Sets a private static field; the null target works because every field named here is static.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void init(String appKey) {
        Tracking.init(app, appKey, "a1", "c1", "ch", "sub", false);
    }

    /** The data of the first request to path, running the main looper while it is awaited. */
    private JSONObject sent(String path) throws Exception {
        // Runs up to 50 rounds of TestSupport.runMainLooper(100) while no request to path has
        // come. The assertNotNull then fails with the path as its message.
        for (int i = 0; i < 50 && server.await(path, 0) == null; i++) TestSupport.runMainLooper(100);
        TrackingServerStub.Request r = server.await(path, 0);
        assertNotNull(path, r);
        // A request sent without a body gives null data.
        return r.data == null ? null : new JSONObject(r.data);
    }

    /**
     * Joins the values for the keys with single spaces; a missing key shows as null. For example,
     * uid u6 and roleId r6 give "u6 r6". At least one key is needed, or substring fails.
     */
    private static String f(JSONObject d, String... keys) {
        String s = "";
        for (String k : keys) s += " " + d.opt(k);
        return s.substring(1);
    }

    private void assertNoEventSent() {
        for (TrackingServerStub.Request r : server.getRequests()) {
            // A request counts as an event if its path matches EVENTS or its data carries an empty
            // appKey.
            assertFalse(r.path + " " + r.data, r.path.matches(EVENTS) || (r.data != null && r.data.contains("\"appKey\":\"\"")));
        }
    }

    private static class Rec implements IHttpListener {
        String got;
        public void onSuccess(int code, JSONObject json) { got = "ok"; }
        public void onFailure(Throwable e, String response) { got = response; }
    }

    @Test
    public void activityStartInitSendsOpenSdkGettimeInstallStartup() throws Exception {
        newProcess();
        // Clearing the install preferences makes this run look like a first install, so acttime is
        // expected along with startup.
        app.getSharedPreferences("tracking_install", 0).edit().clear().commit();
        server.clearRequests();
        TestSupport.startActivity();
        JSONObject open = sent("track/processEvent/openSdk");
        assertEquals("agame 1001 2001 googleplay main", f(open, "appKey", "aid", "cid", "channel", "subchannel"));
        // imei is sent empty, so the joined string starts with a space.
        assertEquals(" Android 1.0 1.0.0 sdk.dmlt.track", f(open, "imei", "os", "version", "lib_version", "lib_name"));
        assertTrue(open.has("android") && open.has("mac"));
        // ts is in seconds on the real clock, and the 60-second delta covers slow runs.
        assertEquals(Instant.now().getEpochSecond(), open.getLong("ts"), 60); // seconds, real clock
        sent("track/gettime");
        assertEquals("agame", sent("track/processEvent/acttime").getString("appKey"));
        assertEquals("agame", sent("track/processEvent/startup").getString("appKey"));
        // The stored interval must lie within a minute of zero. The Long.MAX_VALUE default makes
        // the check fail if nothing was stored.
        long diff = app.getSharedPreferences("tracking_interval", 0).getLong("interval", Long.MAX_VALUE);
        assertTrue("interval " + diff, Math.abs(diff) < 60000);
    }

    @Test
    public void initOncePerProcessInstallOncePerInstall() throws Exception {
        newProcess();
        // With location permission granted, init registers a location listener; two inits must
        // leave only one listener and one openSdk.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        server.clearRequests();
        init("k2");
        init("k2");
        sent("track/processEvent/startup");
        int openSdk = 0;
        for (TrackingServerStub.Request r : server.getRequests()) {
            if (r.path.equals("track/processEvent/openSdk") && r.data.contains("\"k2\"")) openSdk++;
        }
        assertEquals(1, openSdk);
        assertEquals(1, shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size());
        // A second process with the same preferences sends startup again but not acttime, which
        // only the first run of an install sends.
        newProcess();
        server.clearRequests();
        init("k2");
        assertEquals("k2", sent("track/processEvent/startup").getString("appKey"));
        assertNull(server.await("track/processEvent/acttime", 0));
    }

    @Test
    public void gettimeFailureStillSendsInstallAndStartup() throws Exception {
        newProcess();
        server.clearRequests();
        String base = UrlConfig.BaseUrl;
        // BaseUrl points at the local server's 500 path only during init, so gettime fails, yet
        // acttime and startup are still expected at the tracking server.
        UrlConfig.BaseUrl = local() + "500/";
        try {
            init("k3");
        } finally {
            UrlConfig.BaseUrl = base;
        }
        assertEquals("k3", sent("track/processEvent/acttime").getString("appKey"));
        assertEquals("k3", sent("track/processEvent/startup").getString("appKey"));
    }

    private static void allEvents() {
        Tracking.setRegister("u");
        Tracking.setCreateRole("u", "r");
        Tracking.setLogin("u", "r");
        Tracking.setFinishTask("u", "r", 1);
        Tracking.setRoleUpLevel("u", "r", 1);
        Tracking.setConsumer("u", "r", 1, 1, 1);
        Tracking.setOrder("u", "r", "o", "CNY", 1);
        Tracking.setRechargeStart("u", "r", "o", "", "CNY", 1);
        Tracking.setRechargeEnd("u", "r", "o", 1, "", "CNY", 1);
    }

    @Test
    public void missingInitOrEmptyAppKeySendsNothing() throws Exception {
        newProcess();
        server.clearRequests();
        // Nothing may be sent by events before any init, by inits with an empty key, or by events
        // after an empty-key init. The huawei report is awaited so that queued requests have had
        // time to arrive before checking that none were events.
        allEvents();
        init("");
        init("k4");
        sent("track/processEvent/startup");
        init("");
        allEvents();
        Tracking.huawei_report(app, "h", "1");
        sent("ad/huawei/huawei_report");
        assertNoEventSent();
    }

    @Test
    public void invalidEventInputsSendNothing() throws Exception {
        init("k");
        server.clearRequests();
        // Each call breaks one rule: an empty uid, a null role, a non-positive task id, level,
        // goods id or amount, or an empty order id or currency. An empty payment type alone is
        // allowed. The vivo report is awaited as a marker in the same way.
        Tracking.setRegister("");
        for (String[] ar : new String[][] {{"", "r"}, {"u", null}}) {
            Tracking.setCreateRole(ar[0], ar[1]);
            Tracking.setLogin(ar[0], ar[1]);
            Tracking.setFinishTask(ar[0], ar[1], 1);
            Tracking.setRoleUpLevel(ar[0], ar[1], 1);
            Tracking.setConsumer(ar[0], ar[1], 1, 1, 1);
        }
        Tracking.setFinishTask("u", "r", 0);
        Tracking.setRoleUpLevel("u", "r", -1);
        Tracking.setConsumer("u", "r", 0, 1, 1);
        Tracking.setOrder("u", "r", "", "CNY", 1);
        Tracking.setOrder("u", "r", "o", "", 1);
        Tracking.setOrder("u", "r", "o", "CNY", 0);
        Tracking.setRechargeStart("u", "r", "", "", "CNY", 1);
        Tracking.setRechargeStart("u", "r", "o", "", "", 1);
        Tracking.setRechargeStart("u", "r", "o", "", "CNY", 0);
        Tracking.vivo_report(app, "v", "1");
        sent("ad/vivo/vivo_report");
        assertNoEventSent();
    }

    @Test
    public void setRegisterPostsUid() throws Exception {
        init("k");
        Tracking.setRegister("u5");
        assertEquals("k a1 c1 ch sub u5", f(sent("track/register"), "appKey", "aid", "cid", "channel", "subchannel", "uid"));
    }

    @Test
    public void setCreateRolePostsUidRole() throws Exception {
        init("k");
        Tracking.setCreateRole("u6", "r6");
        assertEquals("u6 r6", f(sent("track/createrole"), "uid", "roleId"));
    }

    @Test
    public void setLoginPostsUidRole() throws Exception {
        init("k");
        // Spaces and the characters '+', '&' and '%' in the role id must arrive unchanged in the
        // posted JSON.
        Tracking.setLogin("u7", "r 7+&%");
        assertEquals("u7 r 7+&%", f(sent("track/login"), "uid", "roleId"));
    }

    @Test
    public void setFinishTaskPostsTaskId() throws Exception {
        init("k");
        Tracking.setFinishTask("u8", "r8", 8);
        assertEquals("u8 r8 8", f(sent("track/finishtask"), "uid", "roleId", "taskId"));
    }

    @Test
    public void setRoleUpLevelPostsLevel() throws Exception {
        init("k");
        Tracking.setRoleUpLevel("u9", "r9", 9);
        assertEquals("u9 r9 9", f(sent("track/levelup"), "uid", "roleId", "level"));
    }

    @Test
    public void setConsumerPostsGoods() throws Exception {
        init("k");
        Tracking.setConsumer("u10", "r10", 10, 2.5, 30);
        assertEquals("u10 r10 10 2.5 30", f(sent("track/consumer"), "uid", "roleId", "goodsId", "goodsPrice", "goodsCost"));
    }

    @Test
    public void setOrderPostsOrderAndCurrency() throws Exception {
        init("k");
        Tracking.setOrder("u11", "r11", "o11", "USD", 4.99);
        assertEquals("u11 r11 o11 USD 4.99", f(sent("track/order"), "uid", "roleId", "orderId", "currencyType", "currencyAmount"));
    }

    @Test
    public void rechargeStartAndEndPostWithFreeForAnEmptyType() throws Exception {
        init("k");
        server.clearRequests();
        Tracking.setRechargeStart("u12", "r12", "o12", "", "USD", 1);
        JSONObject start = sent("track/recharge");
        // An empty payment type is posted as FREE. The start carries no payGoodsId, while the end
        // carries it.
        assertEquals("u12 r12 o12 FREE USD 1", f(start, "uid", "roleId", "orderId", "paymentType", "currencyType", "currencyAmount"));
        assertFalse(start.has("payGoodsId"));
        server.clearRequests();
        Tracking.setRechargeEnd("u12", "r12", "o12", 12, "", "USD", 1);
        assertEquals("o12 12 FREE USD 1", f(sent("track/recharge"), "orderId", "payGoodsId", "paymentType", "currencyType", "currencyAmount"));
    }

    @Test
    public void channelReportsPostWithoutInit() throws Exception {
        // Channel reports are expected right after newProcess, with no init at all.
        newProcess();
        Tracking.huawei_report(app, "hw", "1");
        Tracking.vivo_report(app, "vv", "2");
        Tracking.oppo_report(app, "op", "3");
        assertEquals("hw 1", f(sent("ad/huawei/huawei_report"), "cid", "installtime"));
        assertEquals("vv 2", f(sent("ad/vivo/vivo_report"), "channelinfo", "installtime"));
        assertEquals("op 3", f(sent("ad/oppo/oppo_report"), "cid", "installtime"));
    }

    /** A server the test controls: /500... answers HTTP 500, /text... a body that is not JSON, else status 5. */
    private static synchronized String local() throws Exception {
        if (sLocal == null) {
            sLocal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            sLocal.createContext("/", ex -> {
                String p = ex.getRequestURI().getPath();
                // Any path not starting with /text gets the status-5 JSON, including /500, where
                // the HTTP status line says 500 instead.
                byte[] b = (p.startsWith("/text") ? "oops" : "{\"status\":5,\"message\":\"bad\"}").getBytes("UTF-8");
                ex.sendResponseHeaders(p.startsWith("/500") ? 500 : 200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            sLocal.start();
        }
        return "http://127.0.0.1:" + sLocal.getAddress().getPort() + "/";
    }

    @Test
    public void postAndGetReportServerAndHttpFailures() throws Exception {
        // A status-5 body gives its message, HTTP 500 gives code -3 and a body that is not JSON
        // gives code -6; POST and GET must report the same.
        String[][] cases = {{"status", "bad"}, {"500", "response Code=-3"}, {"text", "response Code=-6"}};
        for (String[] c : cases) {
            Rec post = new Rec();
            Rec get = new Rec();
            // run() is called directly, so each request completes on the test thread before the
            // listener is read.
            new PostRunnable(local() + c[0], "{}", post).run();
            new GetRunnable(local() + c[0], get).run();
            assertEquals(c[1] + " " + c[1], post.got + " " + get.got);
        }
    }

    @Test
    public void postSendsNothingWithoutNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network, post sends nothing. The info is restored before the second post,
        // so track/online goes out.
        shadowOf(cm).setActiveNetworkInfo(null);
        HttpNetworkUtil.post(app, "track/offline", new JSONObject(), new Rec());
        shadowOf(cm).setActiveNetworkInfo(net);
        HttpNetworkUtil.post(app, "track/online", null, new Rec());
        // A null body still arrives with os set to Android.
        assertEquals("Android", sent("track/online").getString("os"));
        assertNull(server.await("track/offline", 0));
    }

    @Test
    public void listenerLogsOnlyInDebugMode() {
        TrackingHttpListener listener = new TrackingHttpListener(app, "ev");
        for (boolean debug : new boolean[] {false, true}) {
            // Each mode gets one success and two failures. Exactly two messages with event[ev] are
            // expected over all six calls, none of them while debug is off.
            ConstConfig.DebugMode = debug;
            listener.onSuccess(200, new JSONObject());
            listener.onFailure(null, "x");
            listener.onFailure(null, "");
        }
        // Reset so later tests run with debug off.
        ConstConfig.DebugMode = false;
        assertEquals(2, ShadowLog.getLogsForTag("Tracking").stream().filter(l -> l.msg.contains("event[ev]")).count());
    }
}
