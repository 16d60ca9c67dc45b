// Stand-in for the overseas SDK's (Welvaren) answer listener; code 0 is success.
package com.welvaren.net;

public interface SsjjHaiWaiListener {
    void onCallback(int code, String msg, SsjjHaiWaiParams data);
}
