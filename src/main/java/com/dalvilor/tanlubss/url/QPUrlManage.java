/*
 * Builds request URLs for the job list, job creation and the job-detail endpoint used for share QR
 * codes. Each method takes a caller-built JSONObject and URL-encodes its text as data. That
 * parameter is appended after the endpoint constant, VersonCode, source=android, and the corpid
 * and token read from SharedPreferences. The three methods differ only in endpoint. On any
 * exception the stack trace is printed and null is returned.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 
 * @Description: 职位 url管理类
 * 
 */
public class QPUrlManage {

	/**
	 * 
	 * @Description: bss的第一个页面
	 * @param context
	 * @param jsonObject
	 * @return
	 */
	public static String getJobListUrl(Context context, JSONObject jsonObject) {
		String url = null;
		try {
			// Preference values are concatenated without encoding, so a missing corpid or token
			// appears as the text "null" in the URL.
			url = DefineUtil.JOB_LISTBELOW
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID",
							null) + "" + "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "" + "&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 
	 * @Description: 创建职位
	 * @param context
	 * @param jsonObject
	 * @return
	 */
	public static String getCreateUrl(Context context, JSONObject jsonObject) {
		String url = null;
		try {
			url = DefineUtil.JOB_PUBLISHBELOW
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID",
							null) + "" + "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "" + "&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 
	 * @Description: 生成分享二维码地址
	 * @param context
	 * @param jsonObject
	 * @return
	 */
	public static String getErWeiMaUrl(Context context, JSONObject jsonObject) {
		String url = null;
		try {
			// The QR-code URL points at JOB_DETAIL, so the share flow requests the detail endpoint
			// with this payload.
			url = DefineUtil.JOB_DETAIL
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID",
							null) + "" + "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "" + "&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	

}
