// Stand-in for the FN SDK's (com.lanvelor.fnsdk.core) answer listener, which the real SDK ships as
// a library this project does not have. Every FN SDK answer comes through onCallback.
package com.lanvelor.fnsdk.core;

public interface SsjjFNListener {
    void onCallback(int code, String msg, SsjjFNParams params);
}
