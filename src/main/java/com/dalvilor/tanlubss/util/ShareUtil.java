/*
 * Sends plain text to the system share chooser, using the title as the subject and the content,
 * one space, then the url as the body.
 */
package com.dalvilor.tanlubss.util;

import android.content.Context;
import android.content.Intent;

/**
 * 分享：标题、内容和链接交给系统的分享选择框
 */
public class ShareUtil {

	public static void Share(String url, Context context, String title, String content, int type) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		Intent chooser = Intent.createChooser(intent, "分享到");
		// NEW_TASK lets a context that is not an Activity, such as the application, start the
		// chooser.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
