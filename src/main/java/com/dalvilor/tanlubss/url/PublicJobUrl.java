/*
 * Builds GET request URLs for the job-publishing screens: city, district, business-area and
 * job-category lookups, job submission, gathering-address search and settlement-type lookup. Every
 * method follows the same pattern. It puts its arguments into a JSONObject and URL-encodes that
 * text as the data parameter. The data parameter goes after the endpoint constant, the VersonCode
 * value, source=android, and the corpid and token stored under USER_CORPID and USER_TOKEN in
 * SharedPreferences. The methods share only those stored values and can be called in any order.
 * Any exception is printed and null is returned instead of a URL.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PublicJobUrl {

	/**
	 * 获取发布页 省 市 接口
	 * type =true  全国城市
	 */
	public static String getCityUrl(String provid,Boolean type,Context context){
		// Stays null if anything in the try block throws, so callers must check for null before
		// sending a request.
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("provid", provid);

			// type is a Boolean object, so a null argument fails on unboxing here; the catch below
			// swallows that NullPointerException and the method returns null. True selects
			// BSS_DICTALLCITYS and false selects BSS_DICTCITYS; the query string is otherwise
			// identical.
			if(type){//全国城市
				// Only data is URL-encoded, while corpid and token are appended raw. A missing
				// preference becomes the literal text "null" through string concatenation. For
				// provid "11" the data parameter is %7B%22provid%22%3A%2211%22%7D. The trailing
				// +"" adds nothing.
				url = DefineUtil.BSS_DICTALLCITYS + "?v=" + DefineUtil.VersonCode
						+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
						+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)+""
						+ "&data=" + URLEncoder.encode(jsonObject.toString(),"UTF-8");
			}else{
				url = DefineUtil.BSS_DICTCITYS + "?v=" + DefineUtil.VersonCode
						+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
						+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)+""
						+ "&data=" + URLEncoder.encode(jsonObject.toString(),"UTF-8");
			}

		}catch (Exception e) {
			e.printStackTrace();
		}

		return url;

	}

	/**
	 * 获取发布页 职位类别
	 */
	public static String getJobTypeUrl(String entryid,Context context){
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// Single-key payload with the same shape as the city and district lookups; only the
			// key name and endpoint differ.
			jsonObject.put("entryid", entryid);
			url = DefineUtil.BSS_DICTDICTENTRY + "?v=" + DefineUtil.VersonCode
					+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)+""
					+ "&data=" + URLEncoder.encode(jsonObject.toString(),"UTF-8");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 获取发布页 区县
	 */
	public static String getJobDistrictsUrl(String cityid,Context context){
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cityid", cityid);
			url = DefineUtil.BSS_DICTDISTRICTS + "?v=" + DefineUtil.VersonCode
					+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)+""
					+ "&data=" + URLEncoder.encode(jsonObject.toString(),"UTF-8");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 获取发布页 商圈
	 */
	public static String getJobBussDistrictsUrl(String districtid,Context context){
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// districtid is the only field, so the request carries no city or province context.
			jsonObject.put("districtid", districtid);
			url = DefineUtil.BSS_DICTAREAS + "?v=" + DefineUtil.VersonCode
					+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)+""
					+ "&data=" + URLEncoder.encode(jsonObject.toString(),"UTF-8");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 发布职位
	 */
	public static String getPublicJobUrl(JSONObject jsonObject,Context context){
		String url = null;
		try {
			// The caller builds the whole payload, which is serialized as given; a null jsonObject
			// throws inside the try and gives a null result.
			url = DefineUtil.JOB_PUBLISH + "?v=" + DefineUtil.VersonCode
					+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)+""
					+ "&data=" + URLEncoder.encode(jsonObject.toString(),"UTF-8");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 集合地址获取
	 * @param cityid
	 * @param query
	 * @param context
	 * @return
	 */
	public static String getPublicJobGatherAddress(String cityid ,String query ,Context context) {
		String url = null;

		JSONObject jsonObject = new JSONObject();
		try {
			// cityid and query are encoded together in one data parameter, not as separate query
			// parameters.
			jsonObject.put("cityid", cityid);
			jsonObject.put("query", query);
			url = DefineUtil.GET_ADDRESSBYWORD + "?v=" + DefineUtil.VersonCode
					+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)+""
					+ "&data=" + URLEncoder.encode(jsonObject.toString(),"UTF-8");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return url;

	}

	/**
	 * 结算方式获取
	 * @param context
	 * @return
	 */
	public static String getSalaryTypeUrl(Context context ,JSONObject jsonVlue) {
		String url = null;
		try {
			// The payload comes from the caller, and a null jsonVlue ends in the catch with a null
			// result.
			url = DefineUtil.DICT_QUERYSETTLETYPE + "?v=" + DefineUtil.VersonCode
					+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)+""
					+ "&data=" + URLEncoder.encode(jsonVlue.toString(),"UTF-8");

		}catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
 
}
