/*
 * Builds the event URL from DefineUtil.EVENT_URL with the version, source=android and the stored
 * corpid and token. It has no data parameter and no exception handling.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

public class getEvent {
	
	public static String getEventUrl(Context context) {
		
		String url = DefineUtil.EVENT_URL
				+"?v=" +  
				DefineUtil.VersonCode+
				"&source=android&corpid="
				+  SharedPreferencesUtils.getString(
						context, "USER_CORPID", null) + "&token="
								+  SharedPreferencesUtils.getString(
										context, "USER_TOKEN", null);
		return url;
		
	}
}
