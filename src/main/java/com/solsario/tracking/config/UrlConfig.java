/*
 * Builds request URLs by appending a relative path to one of two base addresses, chosen by
 * ConstConfig.DebugMode.
 */
package com.solsario.tracking.config;

public class UrlConfig {
    public static String BaseUrl = "http://ad.tracking-server.example/dmlt/sdk/";
    public static String DebugUrl = "http://192.168.1.105:8080/dmlt/sdk/";

    /**
     * 根据不同的服务器返回不同的路径
     */
    public static String getUrl(String url) {
        // DebugMode is read on every call, so changing it affects the next request's URL.
        if (ConstConfig.DebugMode) {
            return DebugUrl + url;
        } else {
            return BaseUrl + url;
        }
    }

}
