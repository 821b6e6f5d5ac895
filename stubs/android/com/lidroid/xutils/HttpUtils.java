// Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils: sends requests through HttpHandler.
package com.lidroid.xutils;

import java.io.File;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {
	private long cacheExpiry = 60000;

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		this.cacheExpiry = expiry;
		return this;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, null, cacheExpiry, callBack);
		handler.start();
		return handler;
	}

	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(HttpMethod.GET, url, null, target, 0, callBack);
		handler.start();
		return handler;
	}
}
