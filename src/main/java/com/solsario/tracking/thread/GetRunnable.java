package com.solsario.tracking.thread;

import com.solsario.tracking.config.ConstConfig;
import com.solsario.tracking.listener.IHttpListener;
import com.solsario.tracking.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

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
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.addRequestProperty("Accept-Charset", "UTF-8");
			conn.setConnectTimeout(5 * 1000); // 请求网络超时时间
			conn.setReadTimeout(5 * 1000); // 读取数据超时时间
			conn.setRequestMethod("GET");

			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			int code = conn.getResponseCode();
			if (HttpURLConnection.HTTP_OK == code) {
				String temp = null;
				StringBuilder sb = new StringBuilder();
				while ((temp = br.readLine()) != null) {
					sb.append(temp);
				}
				br.close();
				JSONObject json = new JSONObject(sb.toString());
				LogUtil.i("response json : " + json.toString());
				int statusCode = json.optInt("status", -1);
				if (statusCode == 0) {
					mResponseHandler.onSuccess(code, json);
				} else {
					mResponseHandler.onFailure(new Exception("Request server failed! response Code=" + statusCode), json.optString("message"));
				}
			} else {
				mResponseHandler.onFailure(new Exception("Request http server failed!"), "response Code=" + code);
			}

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
		LogUtil.i("********** Request End **********");
	}

}
