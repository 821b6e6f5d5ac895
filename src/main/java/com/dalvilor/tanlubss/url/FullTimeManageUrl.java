/*
 * Builds GET request URLs for the resume-detail endpoint from a caller-supplied JSON payload plus
 * the corpid and token read from shared preferences. All three methods append the same query
 * parameters (v, source, corpid, token and data) to DefineUtil.RESUME_DETAIL, so for identical
 * input they return identical strings. Only the data payload is percent-encoded; corpid and token
 * are appended as stored.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;
import android.util.Log;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 全职管理相关接口
 */
public class FullTimeManageUrl {

	/**
	 * 简历详情接口（收件箱）
	 * @param object
	 * @param context
	 * @return
	 */
	public static String getSHUrl(JSONObject object,Context context) {
		// Stays null if encoding fails, so the caller gets null rather than a partial URL.
		String url = null;
		try {
			// If no corpid or token is stored and the helper returns its null default,
			// concatenation writes the literal text null. A null object throws
			// NullPointerException from toString, which the catch below does not handle.
			url = DefineUtil.RESUME_DETAIL + //简历详情接口（收件箱）
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) +
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null) + 
					"&data=" + URLEncoder.encode(object.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 只输出接口地址，不输出token
		Log.e("TAG", String.valueOf(DefineUtil.RESUME_DETAIL));
		return url;
	}
	
	/**
	 * 简历详情接口（职聘）
	 * @param object
	 * @param context
	 * @return
	 */
	public static String getZPUrl(JSONObject object,Context context) {
		String url = null;
		try {
			url = DefineUtil.RESUME_DETAIL + //简历详情接口（职聘）
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) +
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null) + 
			"&data=" + URLEncoder.encode(object.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.e("TAG", String.valueOf(DefineUtil.RESUME_DETAIL));
		return url;
	}
	
	/**
	 * 简历详情接口（候选邀请）
	 * @param object
	 * @param context
	 * @return
	 */
	public static String getJSUrl(JSONObject object,Context context) {
		String url = null;
		try {
			// The output depends only on the payload and the stored credentials, exactly as in
			// getSHUrl and getZPUrl.
			url = DefineUtil.RESUME_DETAIL + //简历详情接口（候选邀请）
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) +
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null) + 
			"&data=" + URLEncoder.encode(object.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.e("TAG", String.valueOf(DefineUtil.RESUME_DETAIL));
		return url;
	}
		
}
