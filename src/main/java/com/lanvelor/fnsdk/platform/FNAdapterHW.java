package com.lanvelor.fnsdk.platform;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;

/**
 * The overseas platform adapter; SsjjFNSDK creates it by name.
 */
public class FNAdapterHW extends SsjjFNAdapter {
    /**
     * Handed to the share and like dialogs for their results. Nothing here sets it, so they get null.
     */
    public static Object mCallbackManager;
}
