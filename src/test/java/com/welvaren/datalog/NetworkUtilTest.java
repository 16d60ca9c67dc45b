/*
 * Checks NetworkUtil under Robolectric. The network type name and the connected flag come from the
 * shadowed ConnectivityManager, and a translated toast is expected once no active network is left.
 * Ping answers are checked for a name that resolves and one that does not, and the SIM operator
 * name comes from the shadowed TelephonyManager.
 */
package com.welvaren.datalog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.welvaren.net.Translator;
import com.welvaren.net.WelvarenLanguage;
import com.welvaren.net.WelvarenSdkTypeUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void noNetworkGivesEmptyTypeAndToastsTranslatedText() {
        // The English region and Translator are set up first, so the toast checked at the end
        // carries English text.
        WelvarenLanguage.init(ctx, WelvarenSdkTypeUtil.SdkType.YOF);
        WelvarenLanguage.updateRegion(WelvarenLanguage.EN);
        Translator.init(ctx);
        ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
        // The shadow's default active network info has its type name field set by reflection, so
        // getNetworkTypeName has a known value to report.
        ReflectionHelpers.setField(cm.getActiveNetworkInfo(), "mTypeName", "MOBILE");
        assertEquals("MOBILE", NetworkUtil.getNetworkTypeName(ctx));
        assertTrue(NetworkUtil.isNetworkConnected(ctx));
        // With no active network, the type name is empty and the connected check is false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("", NetworkUtil.getNetworkTypeName(ctx));
        assertFalse(NetworkUtil.isNetworkConnected(ctx));
        assertEquals("Your network connection has been interrupted", ShadowToast.getTextOfLatestToast());
    }

    private static int ping(String host) throws InterruptedException {
        // This is a one-element array, so the lambda can write to it; -1 marks that no answer
        // came.
        final int[] code = {-1};
        final CountDownLatch done = new CountDownLatch(1);
        NetworkUtil.pingHost(host, (c, msg, data) -> {
            code[0] = c;
            done.countDown();
        });
        // The test fails if the callback has not run within 30 seconds.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return code[0];
    }

    @Test
    public void pingHostAnswersWhetherTheNameResolves() throws Exception {
        assertEquals(0, ping("localhost"));
        // ".invalid" is a reserved top-level name that never resolves, so the answer is 1;
        // localhost answers 0.
        assertEquals(1, ping("no-such-host.invalid"));
    }

    @Test
    public void simOperatorName() {
        shadowOf(ctx.getSystemService(TelephonyManager.class)).setSimOperatorName("TestNet");
        assertEquals("TestNet", NetworkUtil.getSimOperatorName2(ctx));
    }
}
