/*
 * Static helpers for debouncing clicks and reading the installed version name.
 */
package com.dalvilor.tanlu.biz.netutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class CommonUtils {
	  // 防止多次点击造成的重复响应
    private static long lastClickTime;
 
    /**
     * Only accepted clicks move lastClickTime, so taps at 0, 500 and 1000 ms return false, true,
     * false; a zero or negative gap counts as a fresh click.
     */
    public static boolean isFastDoubleClick()
    {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800)
        {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    
	    private static String code;
	    /**
	     * @return 当前应用的版本名称，获取失败时返回null
	     */
	    public static String getVersions(Context con) {
	        try {
	            PackageManager manager = con.getPackageManager();
	            // Queries a fixed package name rather than the context's own; if that package
	            // isn't installed the method returns null.
	            PackageInfo info = manager.getPackageInfo("com.dalvilor.tanlu.biz", 0);
	             code = info.versionName;
	            code = String.valueOf(code);
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	            return null;
	        }
	        return code;
	    }
}
