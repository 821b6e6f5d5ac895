/*
 * Application class that runs the Baidu map SDK setup after the base class's startup and holds
 * static fields shared app-wide.
 */
package com.dalvilor.tanlu.biz.app;

import com.baidu.mapapi.SDKInitializer;
import com.ly.quickdev.library.app.BaseAppContext;

public class AppContext extends BaseAppContext{
	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
	}
	public static String SERVER_TOP = "";
	public static boolean IS_SERVER = false;
	public static String WAP_TOP = "";
	public static double PointX;
	public static double PointY;
	public static String mCity;

}
