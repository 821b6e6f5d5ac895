// Stand-in for the private quick-dev library: Application base with the image host and a small image loader.
package com.ly.quickdev.library.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseAppContext extends Application {
	public static String IMG_TOP = "";
	private static ExecutorService sLoader;
	private static Handler sMain;

	/** Loads the image (relative urls under IMG_TOP) off the main thread into the ImageView. */
	public static void displayImage(final View view, String url) {
		if (!(view instanceof ImageView) || TextUtils.isEmpty(url)) {
			return;
		}
		final String full = url.startsWith("http") || IMG_TOP == null ? url : IMG_TOP + url;
		view.setTag(view.getId(), full);
		synchronized (BaseAppContext.class) {
			if (sLoader == null) {
				sLoader = Executors.newFixedThreadPool(3);
				sMain = new Handler(Looper.getMainLooper());
			}
		}
		sLoader.execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(full).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					sMain.post(new Runnable() {
						@Override
						public void run() {
							if (bitmap != null && full.equals(view.getTag(view.getId()))) {
								((ImageView) view).setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
