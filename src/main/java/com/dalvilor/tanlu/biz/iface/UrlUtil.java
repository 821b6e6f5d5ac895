/*
 * Builds a plain-text ACTION_SEND intent and starts it inside a chooser from the given activity.
 * The view only supplies an optional tag.
 */
package com.dalvilor.tanlu.biz.iface;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvilor.tanlu.biz.bean.ZhiWei;

/**
 * Shares a job link through the system share sheet. The view's tag may hold the ZhiWei, whose
 * name heads the text.
 */
public class UrlUtil {
	public static void Share(View v, String url, Activity activity) {
		// With a ZhiWei tag the text is its job name, a space, then the url; any other tag, or
		// none, sends the url alone.
		String text = v.getTag() instanceof ZhiWei ? ((ZhiWei) v.getTag()).getFJobName() + " " + url : url;
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
