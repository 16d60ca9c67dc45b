/*
 * GetRunnable passes the exception plus a text like "response Code=-3".
 */
package com.solsario.tracking.listener;

import org.json.JSONObject;

/**
 * 网络请求结果回调
 */
public interface IHttpListener {
	void onSuccess(int statusCode, JSONObject response);

	void onFailure(Throwable e, String response);
}
