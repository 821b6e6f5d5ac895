// Stand-in for xUtils 2 HttpHandler: runs one request (HttpURLConnection) on a worker thread, calls back on the main thread; GET replies are cached by URL.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpHandler<T> implements Runnable {
	private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();
	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final String target;
	private final long cacheExpiry;
	private final RequestCallBack<T> callBack;
	private Handler mainHandler;
	private volatile boolean cancelled;

	public HttpHandler(HttpMethod method, String url, RequestParams params, String target, long cacheExpiry, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.cacheExpiry = cacheExpiry;
		this.callBack = callBack;
	}

	public void start() {
		mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {
				if (!cancelled) callBack.onStart();
			}
		});
		Thread thread = new Thread(this, "HttpHandler");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Only silences later callbacks; xUtils also calls the callback's onCancelled, which this stub
	 * lacks.
	 */
	public void cancel() {
		cancelled = true;
	}

	public void run() {
		boolean cached = target == null && method == HttpMethod.GET;
		if (cached) {
			synchronized (CACHE) {
				Object[] entry = CACHE.get(url);
				if (entry != null && (Long) entry[0] > SystemClock.uptimeMillis()) {
					success(entry[1]);
					return;
				}
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method.name());
			if (method == HttpMethod.POST) {
				byte[] body = (params == null ? "" : params.encode()).getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				String msg = conn.getResponseMessage();
				failure(new HttpException(code, msg), msg);
				return;
			}
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target);
			try {
				byte[] buf = new byte[8192];
				long current = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					if (cancelled) return;
					out.write(buf, 0, n);
					current += n;
					if (target != null) loading(total, current);
				}
			} finally {
				in.close();
				out.close();
			}
			Object result = target == null ? ((ByteArrayOutputStream) out).toString("UTF-8") : new File(target);
			if (cached && cacheExpiry > 0) {
				synchronized (CACHE) {
					CACHE.put(url, new Object[] { SystemClock.uptimeMillis() + cacheExpiry, result });
				}
			}
			success(result);
		} catch (IOException e) {
			failure(new HttpException(e), e.getMessage());
		}
	}

	private void loading(final long total, final long current) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (!cancelled) callBack.onLoading(total, current, false);
			}
		});
	}

	private void success(final Object result) {
		mainHandler.post(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				if (!cancelled) callBack.onSuccess(new ResponseInfo<T>((T) result));
			}
		});
	}

	private void failure(final HttpException error, final String msg) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (!cancelled) callBack.onFailure(error, msg);
			}
		});
	}
}
