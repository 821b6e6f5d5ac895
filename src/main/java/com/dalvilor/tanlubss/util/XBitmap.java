/*
 * Loads remote images into views. displayImage records each view's original drawable and the url
 * it wants last, then serves a cached bitmap at once or starts a daemon download thread. That
 * thread fills the shared cache and posts back to the main thread. The main thread shows the
 * result only if the view still wants that url. An empty url, a pending download or a failed
 * download shows the recorded default.
 */
package com.dalvilor.tanlubss.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

/**
 * 网络图片加载：后台线程下载，主线程显示，内存缓存。URL 为空时显示控件原来的默认图。
 */
public class XBitmap {
	/**
	 * LruCache counts entries here because sizeOf is not overridden, so it keeps at most 40
	 * bitmaps, whatever their byte size.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
	/**
	 * The last url requested for each view. Weak keys let discarded views be collected.
	 */
	private static final Map<View, String> pending = new WeakHashMap<View, String>();
	private static final Map<View, Drawable> defaults = new WeakHashMap<View, Drawable>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void displayImage(final View view, final String url, Context context) {
		if (view == null) {
			return;
		}
		// The default is captured only once per view, so a later call cannot mistake a downloaded
		// bitmap for the original drawable.
		if (!defaults.containsKey(view)) {
			defaults.put(view, view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground());
		}
		pending.put(view, url);
		Bitmap cached = url == null || url.length() == 0 ? null : cache.get(url);
		if (cached != null || url == null || url.length() == 0) {
			show(view, cached);
			return;
		}
		// Resets the view to its default while loading, so a reused view does not keep showing a
		// different url's picture.
		show(view, null);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed download is not cached, so the next displayImage for this url tries
				// again.
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				final Bitmap b = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Drops stale results. If a view asked for A and then B, and A finishes
						// last, A is ignored.
						if (url.equals(pending.get(view))) {
							show(view, b);
						}
					}
				});
			}
		});
		// A daemon thread does not keep the process alive while a download is in progress.
		t.setDaemon(true);
		t.start();
	}

	private static void show(View view, Bitmap bitmap) {
		// Passing the view's Resources lets the drawable scale for the screen density.
		Drawable d = bitmap != null ? new BitmapDrawable(view.getResources(), bitmap) : defaults.get(view);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(d);
		} else {
			view.setBackgroundDrawable(d);
		}
	}
}
