// Stand-in for Umeng update: the check finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	/**
	 * Empty here; Umeng's update checks its server.
	 */
	public static void update(Context context) {
	}
}
