/*
 * Static helpers that read and write strings and booleans in one private preferences file named by
 * DefineUtil.TANLUSP_DATA; reads return the caller's default when a key is absent.
 */
package com.dalvilor.tanlubss.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存，保存在 DefineUtil.TANLUSP_DATA 文件中
 */
public class SharedPreferencesUtils {

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(DefineUtil.TANLUSP_DATA, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously, so the value is stored by the time this returns; its
		// boolean result is ignored.
		sp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}
}
