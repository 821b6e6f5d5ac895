/*
 * Keeps one process-wide list of activities. addActivity drops finishing or destroyed entries
 * before adding the new one, and exit finishes every entry that is not yet finishing and then
 * empties the list.
 */
package com.dalvilor.tanlubss.application;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.os.Build;

/**
 * 记录打开过的界面，退出时一并关闭
 */
public class ExitApplication {
	private static ExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * Synchronized, so two first calls cannot create two instances.
	 */
	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			Activity a = it.next();
			// isDestroyed exists only from API 17, so older devices drop entries by isFinishing
			// alone.
			if (a.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && a.isDestroyed())) {
				it.remove();
			}
		}
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
