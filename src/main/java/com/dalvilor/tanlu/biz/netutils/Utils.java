/*
 * Reads two strings from the default shared preferences, under the keys user_id and channel_id.
 * Nothing here writes them.
 */
package com.dalvilor.tanlu.biz.netutils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Push binding ids sent with the login (BaiduUID, BaiduChannelID); "" until a push service has
 * stored them.
 */
public class Utils {
	/**
	 * Each call reads the preferences again, so a value stored later is picked up on the next
	 * call.
	 */
	public static String getUserId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", "");
	}

	public static String getChannelId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("channel_id", "");
	}
}
