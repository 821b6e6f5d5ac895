/*
 * Builds the request URLs for the ROLLCALL endpoints in DefineUtil. Each of the eight static
 * methods appends the same query to a different ROLLCALL_* base: the version code, source=android,
 * the corpid and token read from SharedPreferences under USER_CORPID and USER_TOKEN, and the
 * caller's JSON, serialized and URL-encoded, as data. Nothing is kept between calls, and the login
 * values are read again on every call, so a URL reflects what is stored at that moment. Any
 * exception, including one from a null json, is caught and printed, and the method returns null
 * instead of a URL.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class CTRUrlManage {

	/**
	 * 添加考勤
	 * */
	public static String getCreateUrl(Context context , JSONObject json){
		// ctrurl stays null unless the whole concatenation finishes, and that null is the only
		// failure signal a caller gets.
		String ctrurl = null;
		try {
			// A null json throws NullPointerException here, and the catch below turns it into a
			// null return.
			String params = json.toString();
			// Only data is percent-encoded; corpid and token go in as stored, and a missing
			// preference yields the default null, which string concatenation writes as the text
			// null. Example: {"id":5} becomes data=%7B%22id%22%3A5%7D.
			ctrurl = DefineUtil.ROLLCALL_CREATE + "?v=" + DefineUtil.VersonCode                   //版本号
					+ "&source="+"android"                                                                    //传送手机类型
					+ "&corpid="+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)		  //corpId
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)               //token
					+ "&data="+ URLEncoder.encode(params, "UTF-8");
		} catch (Exception e) {
			// Failure is only logged, so callers must check the result for null.
			e.printStackTrace();
		}
		return ctrurl;
	}

	/**
	 * 获取企业当前所有在岗考勤工种
	 * */
	public static String getNowCTRUrl(Context context , JSONObject json){
		String ctrurl = null;
		try {
			String params = json.toString();
			// Same query layout as getCreateUrl; only the ROLLCALL_JOBLIST base differs.
			ctrurl = DefineUtil.ROLLCALL_JOBLIST + "?v=" + DefineUtil.VersonCode                   //版本号
					+ "&source="+"android"                                                                    //传送手机类型
					+ "&corpid="+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)		  //corpId
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)               //token
					+ "&data="+ URLEncoder.encode(params, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ctrurl;
	}

	/**
	 * 根据考勤工种获取零工列表信息
	 * */
	public static String getCTRUserUrl(Context context , JSONObject json){
		String ctrurl = null;
		try {
			String params = json.toString();
			// Same layout again, on the ROLLCALL_USERLIST base.
			ctrurl = DefineUtil.ROLLCALL_USERLIST + "?v=" + DefineUtil.VersonCode                   //版本号
					+ "&source="+"android"                                                                    //传送手机类型
					+ "&corpid="+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)		  //corpId
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)               //token
					+ "&data="+ URLEncoder.encode(params, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ctrurl;
	}


	/**
	 * 考勤操作
	 * */
	public static String getCTRCode(Context context , JSONObject json){
		String ctrurl = null;
		try {
			String params = json.toString();
			// Same layout, on the ROLLCALL_OPERATE base.
			ctrurl = DefineUtil.ROLLCALL_OPERATE + "?v=" + DefineUtil.VersonCode                   //版本号
					+ "&source="+"android"                                                                    //传送手机类型
					+ "&corpid="+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)		  //corpId
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)               //token
					+ "&data="+ URLEncoder.encode(params, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ctrurl;
	}
	/**
	 * 考勤换工种
	 * */
	public static String getChangeWorkloadUrl(Context context , JSONObject json){
		String ctrurl = null;
		try {
			String params = json.toString();
			// Same layout, on the ROLLCALL_MODIFYWORKLOAD base.
			ctrurl = DefineUtil.ROLLCALL_MODIFYWORKLOAD + "?v=" + DefineUtil.VersonCode                   //版本号
					+ "&source="+"android"                                                                    //传送手机类型
					+ "&corpid="+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)		  //corpId
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)               //token
					+ "&data="+ URLEncoder.encode(params, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ctrurl;
	}
	/**
	 * 处理考勤异常
	 * */
	public static String getExceptionUrl(Context context , JSONObject json){
		String ctrurl = null;
		try {
			String params = json.toString();
			// Same layout, on the ROLLCALL_IGNOREEXCEPTION base.
			ctrurl = DefineUtil.ROLLCALL_IGNOREEXCEPTION + "?v=" + DefineUtil.VersonCode                   //版本号
					+ "&source="+"android"                                                                    //传送手机类型
					+ "&corpid="+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)		  //corpId
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)               //token
					+ "&data="+ URLEncoder.encode(params, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ctrurl;
	}

	/**
	 *删除当前考勤中的零工
	 * */
	public static String getDeleteUrl(Context context , JSONObject json){
		String ctrurl = null;
		try {
			String params = json.toString();
			// Same layout, on the ROLLCALL_REMOVEUSER base.
			ctrurl = DefineUtil.ROLLCALL_REMOVEUSER + "?v=" + DefineUtil.VersonCode                   //版本号
					+ "&source="+"android"                                                                    //传送手机类型
					+ "&corpid="+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)		  //corpId
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)               //token
					+ "&data="+ URLEncoder.encode(params, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ctrurl;
	}

	/**
	 *获取单条考勤信息
	 * */
	public static String getCTRDetail(Context context , JSONObject json){
		String ctrurl = null;
		try {
			String params = json.toString();
			// Same layout, on the ROLLCALL_DETAIL base.
			ctrurl = DefineUtil.ROLLCALL_DETAIL + "?v=" + DefineUtil.VersonCode                   //版本号
					+ "&source="+"android"                                                                    //传送手机类型
					+ "&corpid="+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)		  //corpId
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)               //token
					+ "&data="+ URLEncoder.encode(params, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ctrurl;
	}

}
