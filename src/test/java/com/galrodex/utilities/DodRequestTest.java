/*
 * Drives DodRequest.request against a local HttpServer whose answer depends on the request path.
 * It checks the JSON success path, the progress dialog shown while a request is in flight, the
 * failure code for each kind of error, and a request made with no Unity player set. The call
 * helper folds both callbacks into one string and pumps the main looper until one arrives. The
 * /hold path blocks on a latch so the dialog can be seen before the answer comes back.
 */
package com.galrodex.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;
import android.widget.ProgressBar;

import com.galrodex.R;
import com.galrodex.TestSupport;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DodRequestTest {
    private static HttpServer sServer;
    private static String sUrl;
    /**
     * Holds the raw query of the latest request. It is written on the server thread and read on
     * the test thread, so it is volatile.
     */
    private static volatile String sQuery;
    /**
     * Counted down on the first /hold call, so later /hold requests do not wait.
     */
    private static final CountDownLatch sHold = new CountDownLatch(1);

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and sUrl is built from the port it chose.
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sServer.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            sQuery = ex.getRequestURI().getRawQuery();
            try {
                if (path.equals("/hold"))
                    sHold.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // /empty sends no body and /text a body that is not JSON; every other path gets the
            // object {"a":1}.
            byte[] body = (path.equals("/empty") ? "" : path.equals("/text") ? "plain" : "{\"a\":1}").getBytes();
            // A length of -1 tells HttpServer there is no body. /err is answered with status 500
            // but still carries the JSON body.
            ex.sendResponseHeaders(path.equals("/err") ? 500 : 200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        sServer.start();
        sUrl = "http://127.0.0.1:" + sServer.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop(0);
    }

    /**
     * Returns "ok " plus the JSON on success, or the failure code. It returns null if neither
     * callback ran within 500 rounds of TestSupport.runMainLooper(20).
     */
    private static String call(String url, List<Pair<String, String>> params) {
        final AtomicReference<String> got = new AtomicReference<>();
        DodRequest.request(url, params, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                got.set("ok " + json);
            }

            @Override
            public void onFail(String code) {
                got.set(code);
            }
        });
        if (url.endsWith("/hold")) {
            // The server holds the answer: the dialog shows while the request runs.
            assertDialog(true);
            sHold.countDown();
        }
        for (int i = 0; i < 500 && got.get() == null; i++)
            TestSupport.runMainLooper(20);
        // A final idle drains whatever is still queued on the main looper, so checks made after
        // call see its effect.
        shadowOf(Looper.getMainLooper()).idle();
        return got.get();
    }

    private static void assertDialog(boolean showing) {
        DodProgressDialog dialog = (DodProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(showing, dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.pb_loading) instanceof ProgressBar);
    }

    @Test
    public void requestShowsDialogAndAnswersJson() {
        TestSupport.startActivity();
        // The space becomes '+', '&' becomes %26 and é becomes its UTF-8 bytes %C3%A9. Each pair
        // ends with '&', as the query check below spells out.
        assertEquals("ok {\"a\":1}", call(sUrl + "/hold", Arrays.asList(Pair.create("name", "a b&c"), Pair.create("k", "\u00e9"))));
        assertEquals("name=a+b%26c&k=%C3%A9&", sQuery);
        assertDialog(false);
    }

    @Test
    public void failuresGiveTheirCodes() throws Exception {
        TestSupport.startActivity();
        List<Pair<String, String>> none = Collections.emptyList();
        int closed;
        // Binding and then closing a socket gives a port nothing listens on, so the connection is
        // refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // The expected message for a body that is not JSON comes from the JSON parser itself
        // rather than being written out.
        String parserMsg = null;
        try {
            new JSONObject("plain");
        } catch (Exception e) {
            parserMsg = e.getMessage();
        }
        // By these checks, an empty body gives -1, an unknown scheme -2, a refused connection -3
        // and an HTTP error status -4. A body that fails to parse gives the parser's message.
        assertEquals("-1", call(sUrl + "/empty", none));
        assertEquals("-2", call("nosuch://127.0.0.1/", none));
        assertEquals("-3", call("http://127.0.0.1:" + closed + "/", none));
        assertEquals("-4", call(sUrl + "/err", none));
        assertEquals(parserMsg, call(sUrl + "/text", none));
    }

    @Test
    public void requestRunsWithoutGameActivity() {
        IUnityPlayer player = TestSupport.startActivity();
        // With no player set, the request still answers and no dialog is created. The finally puts
        // the player back for later tests.
        DodBaseContext.SetUnityPlayer(null);
        try {
            assertEquals("ok {\"a\":1}", call(sUrl + "/ok", Collections.<Pair<String, String>>emptyList()));
        } finally {
            DodBaseContext.SetUnityPlayer(player);
        }
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
