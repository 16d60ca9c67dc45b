package com.galrodex.utilities;

import android.app.Dialog;
import android.content.Context;

import com.galrodex.R;

/**
 * The waiting dialog shown while a DodRequest runs.
 */
public class DodProgressDialog extends Dialog {
    public DodProgressDialog(Context context) {
        super(context, R.style.DodLibCustomDialog);
        setContentView(R.layout.dodlib_waiting_progress);
    }
}
