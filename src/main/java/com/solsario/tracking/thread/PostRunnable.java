/*
 * Sends one HTTP POST when run, form-encoding the given data under a data parameter, and reports
 * the outcome to the listener it was given. For HTTPS it installs a TLS context whose trust
 * manager checks each certificate's dates and then defers to the platform's default trust
 * managers. The static respond method parses a 200 reply as JSON and picks success or failure from
 * its status field. Each exception caught in run becomes an onFailure call with a negative code in
 * its message.
 */
package com.solsario.tracking.thread;

import com.solsario.tracking.config.ConstConfig;
import com.solsario.tracking.listener.IHttpListener;
import com.solsario.tracking.util.CommonUtil;
import com.solsario.tracking.util.HttpNetworkUtil;
import com.solsario.tracking.util.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PostRunnable implements Runnable {

	// 请求参数
	private String mUrl;
	private String mData;
	// 响应处理器
	private IHttpListener mResponseHandler;

	/**
	 * 创建一个新的请求线程对象
	 * 
	 * @param url
	 *            请求地址
	 * @param data
	 *            请求参数
	 * @param handler
	 *            响应处理器
	 */
	public PostRunnable(String url, String data, IHttpListener handler) {
		mUrl = url;
		mData = data;
		mResponseHandler = handler;
	}

	public void run() {
		try {
			LogUtil.i("========== POST Request Begin ==========");
			LogUtil.i("Request url:" + mUrl);
			URL target = new URL(mUrl);
			HttpURLConnection conn = (HttpURLConnection) target.openConnection();
			conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.addRequestProperty("Accept-Charset", "UTF-8");

			conn.setConnectTimeout(HttpNetworkUtil.CONNECT_TIMEOUT); // 请求网络超时时间
			conn.setReadTimeout(HttpNetworkUtil.READ_TIMEOUT); // 读取数据超时时间
			conn.setRequestMethod("POST");

			// Only HTTPS connections get the custom socket factory; plain HTTP uses the connection
			// as opened.
			if (conn instanceof HttpsURLConnection) {
				SSLContext sslcontext = SSLContext.getInstance("TLS");
				sslcontext.init(null, new TrustManager[] { new X509TrustManager() {
					public void checkClientTrusted(X509Certificate[] chain, String authType)
							throws java.security.cert.CertificateException {

					}

					public void checkServerTrusted(X509Certificate[] chain, String authType)
							throws java.security.cert.CertificateException {
						// An empty chain or auth type throws IllegalArgumentException here,
						// outside the try, so it is not rewrapped as a CertificateException.
						if (chain == null || chain.length == 0) {
							throw new IllegalArgumentException("parameter [chain] is not used");
						}
						if (authType == null || authType.length() == 0) {
							throw new IllegalArgumentException("parameter [authType] is not used");
						}
						try {
							for (X509Certificate cert : chain) {
								cert.checkValidity();
							}
							// 交由系统默认的信任管理器校验证书链
							TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
							// A null KeyStore makes the factory use the system's default trusted
							// certificate authorities.
							tmf.init((KeyStore) null);
							for (TrustManager tm : tmf.getTrustManagers()) {
								if (tm instanceof X509TrustManager) {
									((X509TrustManager) tm).checkServerTrusted(chain, authType);
								}
							}
						} catch (Exception e) {
							// An expired, not-yet-valid or untrusted certificate, or a failure of
							// the factory, all end here as one generic CertificateException.
							throw new CertificateException("Certificate not valid or trusted.");
						}
					}

					public X509Certificate[] getAcceptedIssuers() {
						return null;
					}

				} }, null);

				((HttpsURLConnection) conn).setSSLSocketFactory(sslcontext.getSocketFactory());
			}

			// No body is sent when mData is null or empty. Otherwise mData is form-encoded after
			// the "data=" prefix.
			if (!CommonUtil.isNullOrEmpty(mData)) {
				LogUtil.i("Request data:\n" + mData);
				conn.setDoOutput(true);
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				// For example, mData "a b&c" is sent as the bytes of "data=a+b%26c".
				dos.write(("data=" + URLEncoder.encode(mData, "UTF-8")).getBytes("UTF-8"));
				dos.flush();
				dos.close();
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			int code = conn.getResponseCode();
			respond(code, br, mResponseHandler);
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
		} catch (NoSuchAlgorithmException e) {
			if (ConstConfig.DebugMode) {
				e.printStackTrace();
			}
			mResponseHandler.onFailure(e, "response Code=-4");
		} catch (KeyManagementException e) {
			if (ConstConfig.DebugMode) {
				e.printStackTrace();
			}
			mResponseHandler.onFailure(e, "response Code=-5");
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
		// Logged after success and after each caught failure alike.
		LogUtil.i("********** Request End **********");
	}

	/** Reports the answer read from br, sent with HTTP code, through handler; GetRunnable shares it. */
	static void respond(int code, BufferedReader br, IHttpListener handler) throws IOException, JSONException {
		// Only a 200 reply has its body read; any other code goes straight to onFailure with that
		// code in the message.
		if (HttpURLConnection.HTTP_OK == code) {
			String temp = null;
			StringBuilder sb = new StringBuilder();
			// Lines are joined with no separator, which the JSON parser accepts because line
			// breaks are only whitespace there.
			while ((temp = br.readLine()) != null) {
				sb.append(temp);
			}
			JSONObject json = new JSONObject(sb.toString());
			LogUtil.i("response json : " + json.toString());
			// A missing or non-numeric status becomes -1 and counts as failure. For example,
			// {"status":0} calls onSuccess(200, json), while {"status":3,"message":"busy"} calls
			// onFailure with "...response Code=3" and "busy".
			int statusCode = json.optInt("status", -1);
			if (statusCode == 0) {
				handler.onSuccess(code, json);
			} else {
				// optString gives an empty string when the reply has no message.
				handler.onFailure(new Exception("Request server failed! response Code=" + statusCode), json.optString("message"));
			}

		} else {
			handler.onFailure(new Exception("Request http server failed!"), "response Code=" + code);
		}
	}

}
