/*
 * Reads the installed version name and compares dotted version strings as numbers, segment by
 * segment.
 */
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
			// Falls back to DefineUtil.VersonCode when the package lookup throws.
			return DefineUtil.VersonCode;
		}
	}

	/**
	 * 按数字逐段比较版本名（2.10.0 比 2.9.0 新）：a 较旧时为负
	 */
	public static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// A missing segment counts as 0, so 2.3 equals 2.3.0. The first nonzero difference is
			// returned as is: 2.10.0 against 2.9.0 gives 10 - 9 = 1.
			int d = part(x, i) - part(y, i);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] p, int i) {
		// A segment that is not 1 to 9 digits counts as 0, which also keeps parseInt from
		// overflowing.
		return i < p.length && p[i].matches("\\d{1,9}") ? Integer.parseInt(p[i]) : 0;
	}
}
