/*
 * Runs the AppContext setup, then starts JPush in every process and RongIM only in the process
 * whose name equals the package name. getCurProcessName supplies that name by matching this
 * process's pid against the running-process list.
 */
package com.dalvilor.tanlubss.application;

import android.app.ActivityManager;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

import com.dalvilor.tanlu.biz.app.AppContext;

/**
 * 应用入口：初始化极光推送，并在主进程中初始化融云
 */
public class TanluBApplication extends AppContext {

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.init(this);
		// A null name from getCurProcessName makes equals false, so RongIM is skipped.
		if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
			RongIM.init(this);
		}
	}

	/**
	 * 当前进程名
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
