/*
 * Network helpers built on Android system services: they read the active connection, resolve a
 * host name in the background and read the SIM operator name. Every method is static and takes the
 * Context it needs, so no per-call state is kept.
 */
package com.welvaren.datalog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.net.Translator;
import com.welvaren.net.util.AsyncExecutor;

import java.net.InetAddress;

public class NetworkUtil {

	private static WelvarenParameters parameters = new WelvarenParameters();

	/**
	 * Returns the active network's type name, or "" when no network is active.
	 */
	public static String getNetworkTypeName(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.getTypeName();
		}
		return "";
	}

	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager mConnectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mConnectivity.getActiveNetworkInfo();
			// A missing or not-yet-connecting network shows a long toast before returning false;
			// an exception anywhere in the check returns false with no toast.
			if (info == null || !info.isConnectedOrConnecting()) {
				Toast.makeText(context, Translator.translate("您的網絡連接已中斷"),
						Toast.LENGTH_LONG).show();
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The lookup runs as a task handed to AsyncExecutor. The listener gets 0 when the name
	 * resolves and 1 when the lookup throws. A null listener is skipped.
	 */
	public static void pingHost(final String host,
			final SsjjHaiWaiListener listener) {
		AsyncExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// 解析域名，成功回调0，失败回调1
					InetAddress.getByName(host).getHostAddress();
					if (listener != null) {
						listener.onCallback(0, null, null);
					}

				} catch (Exception e) {
					if (listener != null) {
						listener.onCallback(1, null, null);
					}
				}
			}

		});
	}

	public static String getSimOperatorName2(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String SimOperatorName = mTelephonyManager.getSimOperatorName();
		return SimOperatorName;
	}
}
