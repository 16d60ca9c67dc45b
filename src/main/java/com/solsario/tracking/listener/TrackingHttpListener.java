/*
 * Handles HTTP results only by logging them, tagging each entry with the event name given at
 * construction.
 */
package com.solsario.tracking.listener;

import android.content.Context;

import com.solsario.tracking.util.LogUtil;

import org.json.JSONObject;

public class TrackingHttpListener implements IHttpListener {
	private Context context;
	private String what;
	private String appKey;

	public TrackingHttpListener(Context context,String what, String appKey){
		this.context = context;
		this.what = what;
		this.appKey = appKey;
	}

	/**
	 * Leaves appKey null; neither callback reads appKey or context, so both constructors behave
	 * the same.
	 */
	public TrackingHttpListener(Context context,String what){
		this.context = context;
		this.what = what;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		LogUtil.d("========Request SUCCESS======== event[" + what + "]" + response);
	}

	@Override
	public void onFailure(Throwable e, String response) {
		// A null or empty failure body produces no log, and the throwable is never logged.
		if (response != null && !response.equals("")) {
			LogUtil.d("********Request FAILED******** event[" + what + "]" + response);
		}
	}
}
