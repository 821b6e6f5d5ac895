/*
 * Builds request URLs for the job application and sign-up endpoints, each as a DefineUtil base
 * address followed by a fixed query string. Every method appends the version, source=android, and
 * the corpid and token read from shared preferences under USER_CORPID and USER_TOKEN. All methods
 * except getSystemDateUrl also append a data parameter holding URL-encoded JSON, which the caller
 * either passes in or which getJobsDate, getContinueSign and getSubmitContinueSign build from
 * their arguments. No state is kept between calls, and each call rereads the stored corpid and
 * token, so a URL reflects whatever login is saved at that moment.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyDetailsUrl {

	/**
	 * 工作详情列表的url
	 * @param json
	 * @param context
	 * @return
	 */
	public static String getJobDetailsUrl(JSONObject json,Context context) {
		// Stays null if encoding fails, so the caller then receives null instead of a URL.
		String url = null;
		try {
			// Only the data value goes through URLEncoder; the base address, version, corpid and
			// token are appended as they are. If a preference lookup yields null, string
			// concatenation writes the text null into the query. Example: data {"a":1} is appended
			// as data=%7B%22a%22%3A1%7D.
			url = DefineUtil.RESUME_DETAIL
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data=" + URLEncoder.encode(json.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run; if it
			// did, the method would return null.
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * 职位：日期
	 * @param jobid
	 * @param context
	 * @return
	 */
	public static String getJobsDate(String jobid,Context context){
		String url = null;
		//data 是上传的参数
		JSONObject json = new JSONObject();
		
		try {
			// JSONObject.put removes a key when given a null value, so a null jobid leaves jobid
			// out of data.
			json.put("jobid", jobid);
			// The current time goes into data on every call, so two calls made at different
			// moments produce different URLs.
			json.put("date", new Date());
		} catch (JSONException e1) {
			// The JSON step has its own try, so a failure here still lets the URL below be built
			// from whatever keys were added.
			e1.printStackTrace();
		}
		try {
			// Uses the same query layout as getJobDetailsUrl, aimed at RESUME_COUNT.
			url = 
					DefineUtil.RESUME_COUNT
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data=" + URLEncoder.encode(json.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * 获取可补签日期 的url
	 * 
	 * @param resumeid
	 * @return
	 */
	public static String getContinueSign(String resumeid,Context context){
	  String url = null;
	  //data 是上传的参数
		JSONObject json = new JSONObject();
		try {
			// data carries only resumeid, for example {"resumeid":"7"}.
			json.put("resumeid", resumeid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			url = DefineUtil.CONTINUESIGN
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
						+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data=" + URLEncoder.encode(json.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	return url;
	
	}
	
	/**
	 * 补签 的url
	 * @param resumeid
	 * @param dates
	 * @return
	 */
	public static String getSubmitContinueSign(String resumeid,JSONArray dates,Context context){
	  String url = null;
	  //data 是上传的参数
	  
		JSONObject json = new JSONObject();
		try {
			json.put("resumeid", resumeid);
			// The array is stored as is, so its entries are nested in data, as in
			// {"resumeid":"7","dates":[...]}.
			json.put("dates", dates);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			url = DefineUtil.SUBMIT_CONTINUESIGN
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
						+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data=" + URLEncoder.encode(json.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	return url;
	
	}
	
	/**
	 * 批量拒绝
	 * @param json
	 * @param context
	 * @return
	 */
	public static String getRefuseUrl(JSONObject json,Context context) {
		String url = null;
		try {
			// The caller's json is sent unchanged, so the caller decides which keys the server
			// receives.
			url = DefineUtil.JOB_REFUSESIGN
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data=" + URLEncoder.encode(json.toString(), "UTF-8");
			  
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	
	/**
	 * 邀请报名
	 * @param json
	 * @return
	 */
	public static String getInViteUrl(JSONObject json,Context context){
		String url = null;
		try {
			url = DefineUtil.RESUME_SIGN
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data=" + URLEncoder.encode(json.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
		
	}
	
	/**
	 * 获取系统时间
	 * @return
	 */
	public static String getSystemDateUrl(Context context){
		// There is no data parameter and no encoding step, so no checked exception can arise here
		// and url is always assigned.
		String url = DefineUtil.SYSTEM_GETTIME
				+ "?v="
				+ DefineUtil.VersonCode
				+ "&source=android"
				+ "&corpid="
				+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
				+ "&token="
				+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null);
		return url;
	}
	
	
	/**
	 * 职位催签接口地址
	 * 
	 * @param json
	 * @param context
	 * @return
	 */
	public static String getRemindJobUrl(JSONObject json, Context context){
		  String url = null;
		  try {
				// Uses the same layout as the other methods, with RESUME_REMINDJOB as the base,
				// and returns null only if encoding fails.
				url = DefineUtil.RESUME_REMINDJOB
						+ "?v="
						+ DefineUtil.VersonCode
						+ "&source=android"
						+ "&corpid="
						+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
				+ "&token="
				+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
						+ "&data=" + URLEncoder.encode(json.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return url;
		
	}
	
	/**
	 * 补签接口地址
	 * 
	 * @param json
	 * @param context
	 * @return
	 */
	public static String getBreakSignUrl(JSONObject json,Context context){
		String url = null;
		try {
			url = DefineUtil.BREAK_SIGN
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data=" + URLEncoder.encode(json.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	
	}
	
}
