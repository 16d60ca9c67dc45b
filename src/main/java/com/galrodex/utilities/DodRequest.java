/*
 * Shows a progress dialog on the game activity, runs an HTTP request through DodSdkEngine.post,
 * then reports the outcome to a RequestCallback. Success delivers a parsed JSON object through
 * onSuccess; failure delivers a string code or message through onFail. The dialog is hidden before
 * either callback runs, and the shared dialog reference is only touched on the UI thread.
 */
package com.galrodex.utilities;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.galrodex.utils.DodSdkEngine;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import org.json.JSONObject;

public class DodRequest {


    public static void request(final String url, final List<Pair<String, String>> listParams, final RequestCallback cb) {
        // The default connect timeout is 8 seconds.
        request(url, listParams, 8, cb);
    }

    public static void request(final String url, final List<Pair<String, String>> listParams, final int timeoutSec, final RequestCallback cb) {

        showProgressDialog();
        DodSdkEngine.post(new Runnable() {
            @Override
            public void run() {
                String ret = "";
                // Failure codes: "-1" for an empty body, "-2" for a malformed URL, "-3" for other
                // I/O errors including timeouts, and "-4" for anything else, such as the non-200
                // exception from DodHttpConnection. MalformedURLException is an IOException, so
                // its catch must stay first.
                try {
                    ret = DodHttpConnection.connect(url, listParams, timeoutSec);
                    if (TextUtils.isEmpty(ret)) {
                        hideProgressDialog();
                        cb.onFail("-1");
                        return;
                    }
                } catch (MalformedURLException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                    cb.onFail("-2");
                    return;
                } catch (IOException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                    cb.onFail("-3");
                    return;
                } catch (Exception e) {
                    hideProgressDialog();
                    e.printStackTrace();
                    cb.onFail("-4");
                    return;
                }
                hideProgressDialog();
                JSONObject json = null;
                // A body that is not a JSON object goes to onFail with the parser's message, which
                // may be null. An exception thrown inside onSuccess is also caught and reported
                // through onFail.
                try {
                    json = new JSONObject(ret);
                    cb.onSuccess(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    cb.onFail(e.getMessage());
                }
            }
        });

    }

    private static DodProgressDialog mProgressDialog = null;

    private static void showProgressDialog() {
        // The dismissal is queued ahead of the new dialog, so any earlier dialog closes before the
        // shared reference is replaced. If there is no activity, nothing is shown, but the request
        // still goes ahead.
        hideProgressDialog();
        final Activity currAct = DodBaseContext.GetGameActivity();
        if (currAct == null) {
            Log.e("Unity", "SDK showProgressDialog faield, no game activity found ");
            return;
        }
        currAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = null;
                try {
                    mProgressDialog = new DodProgressDialog(currAct);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void hideProgressDialog() {
        Activity currAct = DodBaseContext.GetGameActivity();
        if (currAct == null)
            return;
        currAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }
        });
    }
}
