package com.lanvelor.fnsdk.platform.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Base of the SDK's panels. It is not a Dialog itself: show() builds one around view, and back
 * on that Dialog goes to onBackPressed().
 */
public abstract class FNDialog {
    protected Context context;
    protected View view;
    private Dialog mDialog;

    public FNDialog(Context context) {
        this.context = context;
    }

    /**
     * The layout inflate() uses, or 0 when a subclass builds view in its own inflate().
     */
    protected abstract int getResId();

    protected void inflate() {
        int resId = getResId();
        if (resId != 0) {
            view = LayoutInflater.from(context).inflate(resId, null);
        }
    }

    public void show() {
        if (mDialog != null) {
            return;
        }
        inflate();
        mDialog = new Dialog(context) {
            @Override
            public void onBackPressed() {
                FNDialog.this.onBackPressed();
            }
        };
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        release();
    }

    protected void release() {
        view = null;
    }

    protected void onBackPressed() {
        dismiss();
    }
}
