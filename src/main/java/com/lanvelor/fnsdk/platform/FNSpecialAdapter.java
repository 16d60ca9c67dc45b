package com.lanvelor.fnsdk.platform;

/**
 * The special adapter SsjjFNSDK creates by name: all of its work is in FNSpecialAdapterHW.
 */
public class FNSpecialAdapter extends FNSpecialAdapterHW {
}
