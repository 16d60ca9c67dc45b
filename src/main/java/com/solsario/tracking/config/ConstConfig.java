/*
 * Shared library settings; DebugMode decides which server UrlConfig.getUrl targets.
 */
package com.solsario.tracking.config;

public class ConstConfig {
	public static final String TAG = "Tracking";
	public static boolean DebugMode = false;

	public static String lib_version = "1.0.0";
	public static String lib_name = "sdk.dmlt.track";
	public static String os = "Android";//平台定义
}
