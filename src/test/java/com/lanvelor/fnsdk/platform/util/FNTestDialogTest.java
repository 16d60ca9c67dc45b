/*
 * Opens FNTestDialog on the game activity after a fresh registration of the hw functions and
 * drives it as a user would. It types values into the panel's four text fields, clicks buttons
 * found by their api-name tags, and checks the SDK log, the latest toast and that back closes the
 * dialog. The panel's list holds the four fields first, then one button per registered name in
 * list order.
 */
package com.lanvelor.fnsdk.platform.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galrodex.TestSupport;
import com.galrodex.platform.PlatformInterface;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.platform.FNSpecialAdapterHW;
import com.welvaren.net.Welvaren;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FNTestDialogTest {
    private static String log(String tag) {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void panelRunsEachApiWithTypedValuesAndBackClosesIt() {
        Activity activity = TestSupport.startActivity();
        List<String> names = FNSpecialAdapterHW.getFuncNameList();
        names.clear();
        PlatformInterface.initThirdSdk();
        new FNTestDialog(activity).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The list is found as the parent of the first name's button, so its children are the four
        // fields followed by the buttons.
        ViewGroup list = (ViewGroup) root.findViewWithTag(names.get(0)).getParent();
        assertEquals(4 + names.size(), list.getChildCount());
        // Going by the log checks below, the fields take, in order, the money, the order id, the
        // event name and the role id.
        String[] typed = {"6.5", "o9", "ev9", "r7"};
        for (int i = 0; i < 4; i++) {
            ((EditText) list.getChildAt(i)).setText(typed[i]);
        }
        for (int i = 0; i < names.size(); i++) {
            assertEquals(names.get(i), ((Button) list.getChildAt(4 + i)).getText().toString());
        }
        for (String name : new String[]{"hw_api_logPaySuccess", "hw_api_logEventLog", "hw_api_logRoleLoginLog", "hw_api_storePraiseGuide"}) {
            root.findViewWithTag(name).performClick();
        }
        // Runs any work the clicks posted to the main looper before the logs and toast are read.
        shadowOf(getMainLooper()).idle();
        String sdkLog = log(Welvaren.TAG);
        for (String s : new String[]{"event_purchase_amount=6.5", "event_order_id=o9", "eventLog ev9", "event_role_id=r7"}) {
            assertTrue(s, sdkLog.contains(s));
        }
        // storePraiseGuide was clicked last, so its success toast is the latest one.
        assertEquals("success", ShadowToast.getTextOfLatestToast());

        // While logged out, bindTempAccount fails, and the failure shows both as a toast and as a
        // TEST log line carrying the message text.
        SsjjFNSDK.getInstance().logout(activity);
        root.findViewWithTag("hw_api_bindTempAccount").performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("bind failure", ShadowToast.getTextOfLatestToast());
        assertTrue(log("TEST").contains("bind failure: 綁定失敗"));

        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }
}
