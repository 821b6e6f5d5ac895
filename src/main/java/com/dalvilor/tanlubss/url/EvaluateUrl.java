/*
 * Builds URLs for the COMMENT_QUERYBYCORP, COMMENT_SUBMIT, COMMENT_CORPANDUSER and
 * COMMENT_QUERYBYUSER endpoints and for READALL. All but readAllUrl put a JSON body, URL-encoded,
 * into data, while readAllUrl sends only the version, source, corpid and token. Each method reads
 * the login values again from SharedPreferences, and the methods with a try return null when they
 * catch a JSON or encoding exception.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateUrl {
	public static String MyEvaluateUrl(int page, String size, Context context) {
		JSONObject jsonObject = new JSONObject();
		String Url = null;
		try {
			// page goes in as a JSON number and size as a JSON string, so page 2 with size "10"
			// gives {"page":2,"size":"10"}, encoded as
			// %7B%22page%22%3A2%2C%22size%22%3A%2210%22%7D.
			jsonObject.put("page", page);
			jsonObject.put("size", size);

			Url = DefineUtil.COMMENT_QUERYBYCORP + "?v="
					+ DefineUtil.VersonCode + "&source=" + "android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN",
							null) + "&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");

		} catch (JSONException e) {
			// Both catches only print the trace, and either one leaves Url null.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return Url;

	}

	/**
	 * 企业对零工评价
	 */
	public static String EvaluateUserUrl(String jobresumeid, String content,
			String starlevel, String payrollno, Context context) {
		JSONObject jsonObject = new JSONObject();
		String Url = null;
		try {
			jsonObject.put("jobresumeid", jobresumeid);
			jsonObject.put("content", content);
			// starlevel is a String, so the rating is sent quoted, for example "starlevel":"5".
			jsonObject.put("starlevel", starlevel);
			jsonObject.put("payrollno", payrollno);

			Url = DefineUtil.COMMENT_SUBMIT + "?v="
					+ DefineUtil.VersonCode + "&source=" + "android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN",
							null) + "&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return Url;

	}

	public static String EvaluteOneUrl(String jobresumeid, String userid,
			String payrollno, Context context) {
		JSONObject jsonObject = new JSONObject();
		String Url = null;
		try {
			jsonObject.put("jobresumeid", jobresumeid);
			jsonObject.put("userid", userid);
			jsonObject.put("payrollno", payrollno);

			// Same layout as the two methods above, on the COMMENT_CORPANDUSER base.
			Url = DefineUtil.COMMENT_CORPANDUSER + "?v="
					+ DefineUtil.VersonCode + "&source=" + "android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN",
							null) + "&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return Url;

	}

	/*
	 * 获取零工工作地的所有企业评价
	 */
	public static String getEvaluteCorpForStuUrl(JSONObject json, Context context) {
		// Only UnsupportedEncodingException is caught, so a null json throws NullPointerException
		// out of this method instead of returning null.
		String posturl = null;
		try {

			String source = "android";
			String corpId = SharedPreferencesUtils.getString(context, "USER_CORPID", null);
			String token = SharedPreferencesUtils.getString(context, "USER_TOKEN", null);

			posturl = DefineUtil.COMMENT_QUERYBYUSER + "?v=" + DefineUtil.VersonCode
					+ "&source=" + source
					+ "&corpid=" + corpId
					+ "&token=" + token
					+ "&data="
					+ URLEncoder.encode(json.toString(), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return posturl;
	}
	
	public static String readAllUrl(Context context){
		// No try and no data. This is the only method here that never returns null, though a
		// missing corpid or token is written as the text null.
		String url = DefineUtil.READALL +"?v="+ DefineUtil.VersonCode
				+"&source="+"android"+ "&corpid="
				+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)+ "&token="
				+ SharedPreferencesUtils.getString(context, "USER_TOKEN",null);

		return url;
		
	}



}
