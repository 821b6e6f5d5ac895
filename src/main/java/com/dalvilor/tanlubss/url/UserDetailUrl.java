/*
 * Builds the RESUME_USERDETAIL request URL for a user's detail, either from a resumeid or from a
 * caller-built fan JSON object. Both methods use the same query layout: VersonCode,
 * source=android, the stored corpid and token, and a URL-encoded data parameter.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailUrl {
 
	/**
	 * 个人中心用户
	 * @param resumeid
	 * @param context
	 * @return
	 */
	public static String UserUrl(String resumeid, Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// The payload holds only resumeid.
			jsonObject.put("resumeid", resumeid);
			url = DefineUtil.RESUME_USERDETAIL +"?v=" + DefineUtil.VersonCode
					+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)+""
					+ "&data=" + URLEncoder.encode(jsonObject.toString(),"UTF-8");
			 
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return url;
	}
	
	/**
	 * 粉丝详情
	 */
	public static String FansDetailUrl(JSONObject MyfanJson, Context context) {
		String url = null;
		try {
			// Uses the same endpoint as UserUrl, so the server tells the two cases apart only by
			// the payload. Only UnsupportedEncodingException is caught, so a null MyfanJson throws
			// NullPointerException out to the caller instead of returning null.
			url = DefineUtil.RESUME_USERDETAIL +"?v=" + DefineUtil.VersonCode
					+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)+""
					+ "&data=" + URLEncoder.encode(MyfanJson.toString(),"UTF-8");
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		

		return url;
	}
	
	
	
}
