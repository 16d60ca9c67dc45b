/*
 * Runs one blocking HTTP GET with UTF-8 and fixed timeouts, then hands the status and body reader
 * to PostRunnable.respond. Every failure becomes one onFailure call, whose text carries a negative
 * code chosen by the exception type.
 */
package com.solsario.tracking.thread;

import com.solsario.tracking.config.ConstConfig;
import com.solsario.tracking.listener.IHttpListener;
import com.solsario.tracking.util.HttpNetworkUtil;
import com.solsario.tracking.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

/**
 * Performs one GET on whatever thread runs it and reports the result through mResponseHandler,
 * with the same status handling as PostRunnable.
 */
public class GetRunnable implements Runnable {

	// 请求地址
	private String mUrl;
	// 响应处理器
	private IHttpListener mResponseHandler;

	public GetRunnable(String url, IHttpListener handler) {
		mUrl = url;
		mResponseHandler = handler;
	}

	public void run() {
		try {
			LogUtil.i("========== GET Request Begin ==========");
			LogUtil.i("Request url:" + mUrl);
			// openConnection only prepares the request; nothing goes over the network yet.
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.addRequestProperty("Accept-Charset", "UTF-8");
			conn.setConnectTimeout(HttpNetworkUtil.CONNECT_TIMEOUT); // 请求网络超时时间
			conn.setReadTimeout(HttpNetworkUtil.READ_TIMEOUT); // 读取数据超时时间
			conn.setRequestMethod("GET");

			// getInputStream connects and sends the request, so connection and read errors surface
			// here and go to the IOException branch.
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			int code = conn.getResponseCode();
			// respond is declared to throw JSONException, which is reported as -6 below.
			PostRunnable.respond(code, br, mResponseHandler);
		} catch (MalformedURLException e) {
			if (ConstConfig.DebugMode) {
				e.printStackTrace();
			}
			mResponseHandler.onFailure(e, "response Code=-2");
		} catch (IOException e) {
			if (ConstConfig.DebugMode) {
				e.printStackTrace();
			}
			mResponseHandler.onFailure(e, "response Code=-3");
		} catch (JSONException e) {
			if (ConstConfig.DebugMode) {
				e.printStackTrace();
			}
			mResponseHandler.onFailure(e, "response Code=-6");
		} catch (Exception e) {
			if (ConstConfig.DebugMode) {
				e.printStackTrace();
			}
			mResponseHandler.onFailure(e, "response Code=-500");
		}
		// Logged after both success and failure, since no catch rethrows.
		LogUtil.i("********** Request End **********");
	}

}
