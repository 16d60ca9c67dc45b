// Stand-in for the FN SDK's (com.lanvelor.fnsdk.core) platform adapter base class. SsjjFNSDK
// creates the platform's subclass by name and hands it to the special adapter's init.
package com.lanvelor.fnsdk.core;

public class SsjjFNAdapter {
}
