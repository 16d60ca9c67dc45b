// Stand-in for the ad-tracking server that com.solsario.tracking posts its events to.
// A small HTTP server on 127.0.0.1 (ephemeral port): GET track/gettime answers the server time,
// every POST answers status 0; each request is recorded for tests and printed.
package com.solsario.tracking.server;

import com.solsario.tracking.config.UrlConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class TrackingServerStub {
	/** One received request. path has no leading slash (e.g. "track/login"); data is the decoded data= value or null. */
	public static class Request {
		public final String method;
		public final String path;
		public final String body;
		public final String data;

		Request(String method, String path, String body, String data) {
			this.method = method;
			this.path = path;
			this.body = body;
			this.data = data;
		}
	}

	private HttpServer mServer;
	private final List<Request> mRequests = new ArrayList<Request>();

	/** Starts the server and points UrlConfig (BaseUrl and DebugUrl) at it. */
	public TrackingServerStub start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
		UrlConfig.BaseUrl = getBaseUrl();
		UrlConfig.DebugUrl = getBaseUrl();
		return this;
	}

	public void stop() {
		if (mServer != null) {
			mServer.stop(0);
			mServer = null;
		}
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	public List<Request> getRequests() {
		synchronized (mRequests) {
			return new ArrayList<Request>(mRequests);
		}
	}

	public void clearRequests() {
		synchronized (mRequests) {
			mRequests.clear();
		}
	}

	/** Waits up to timeoutMillis for a request to path; returns the first one or null. */
	public Request await(String path, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (mRequests) {
			while (true) {
				for (Request r : mRequests) {
					if (r.path.equals(path)) return r;
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) return null;
				mRequests.wait(left);
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath().substring(1);
		String body = readAll(ex.getRequestBody());
		String data = null;
		for (String pair : body.split("&")) {
			if (pair.startsWith("data=")) {
				try {
					data = URLDecoder.decode(pair.substring(5), "UTF-8");
				} catch (IllegalArgumentException e) {
					data = pair.substring(5);
				}
			}
		}
		System.out.println("TrackingServerStub: " + method + " " + path + (data != null ? " " + data : ""));
		int code = 200;
		String answer;
		if ("POST".equals(method)) {
			answer = "{\"status\":0}";
		} else if ("GET".equals(method) && path.equals("track/gettime")) {
			answer = "{\"status\":0,\"data\":\"{\\\"ts\\\":" + System.currentTimeMillis() + "}\"}";
		} else {
			code = 404;
			answer = "{\"status\":-1,\"message\":\"not found\"}";
		}
		synchronized (mRequests) {
			mRequests.add(new Request(method, path, body, data));
			mRequests.notifyAll();
		}
		byte[] out = answer.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toString("UTF-8");
	}
}
