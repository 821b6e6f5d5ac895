/*
 * Builds GET URLs for offline-job management: listing posted jobs, posting a job, listing payees
 * and fetching the quick-payment image text. The first three methods assemble a JSONObject from
 * their arguments and percent-encode it as the data parameter. The payload goes after v, source,
 * corpid and token, which are read from shared preferences. getImageText sends no payload. Any
 * JSONException or encoding failure is printed and the method returns null.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;
import android.util.Log;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueUnderlineJobUrl {

	/**
	 * 线下职位的发布管理接口
	 * @return
	 */
	public static String UnderlineManageUrl(int page,int size,String jobname,Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// In org.json, put with a null String value removes the key, so a null jobname is left
			// out of the payload rather than sent as null.
			jsonObject.put("page", page);
			jsonObject.put("size", size);
			jsonObject.put("jobname", jobname);
			
			// The URL is assigned only after every put succeeds, so a JSONException leaves url
			// null.
			url = DefineUtil.UNDERLINE_JOB_MANAGE + //线下职位的发布管理接口
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) + 
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null) +
					"&data=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// 只输出接口地址，不输出token
		Log.e("输出UnderlineManageUrl------------", String.valueOf(DefineUtil.UNDERLINE_JOB_MANAGE));
		return url;
	}

	/**
	 * 发布线下职位
	 * @return
	 */
	public static String IssueUnderlineUrl(String title,String salary,String cityid,String jobtypeid,String startdate,String enddate,Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		
		try {
			// All six values arrive as strings, including salary and both dates, and are sent
			// unchanged; no format or range check is made here.
			jsonObject.put("title", title);
			jsonObject.put("salary", salary);
			jsonObject.put("cityid", cityid);
			jsonObject.put("startdate", startdate);
			jsonObject.put("enddate", enddate);
			jsonObject.put("jobtypeid", jobtypeid);
			url = DefineUtil.ISSUE_UNDERLINE_JOB + //发布线下职位
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) + 
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null) +
					"&data=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.e("输出IssueUnderlineUrl------------", String.valueOf(DefineUtil.ISSUE_UNDERLINE_JOB));
		return url;
	}
	
	/**
	 * 付款人员列表
	 * @return
	 */
	public static String payEmpListUrl(int page,
			int size,
			String jobid,
			int status,
			String username,
			Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		
		try {
			// page, size and status go out as JSON numbers, while jobid and username go out as
			// strings; a null jobid or username drops that key.
			jsonObject.put("page", page);
			jsonObject.put("size", size);
			jsonObject.put("jobid", jobid);
			jsonObject.put("status", status);
			jsonObject.put("username", username);
			
			// Unlike the other builders in this class, this one writes no log line.
			url = DefineUtil.RESUME_DETAIL +
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) +
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null) + 
					"&data=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	
	
	/**
	 * Returns the quick-payment image-text endpoint with only the version, source and stored
	 * credentials. The broad catch turns any failure into a null return.
	 */
	public static String getImageText(Context context) {
		String url = null;
		try {
			url = DefineUtil.SYSTEM_GETQUICKPAYIMG + //获取快捷付款图文
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) + 
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
}
