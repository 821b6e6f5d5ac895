package com.dalvilor.tanlubss.util;

import android.content.Context;

public class UpdataVersionUtil {

	/**
	 * 当前应用的版本名，如 2.3.6
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return DefineUtil.VersonCode;
		}
	}
}
