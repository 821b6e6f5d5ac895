/*
 * Builds request URLs for the attendance screens: paged job lists, per-job sign-up and attendance
 * lists, data export, and four arrival confirmations. Each method packs its arguments into a
 * JSONObject. It then appends the version, source=android, the stored USER_CORPID and USER_TOKEN
 * values and the URL-encoded JSON as data to a DefineUtil base address. JSON building and URL
 * building share one try block, so a failure in either step returns null. Calls are independent
 * and keep no state, and the employee list and history methods accept the same optional filters.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceManagementUrl {
	
	/**
	 * 获取职位的url
	 * 
	 * @param page
	 *            页面
	 * @param size
	 *            每页数量
	 * @param context
	 * @return
	 */
	public static String myJobsUrl(int page, int size,Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		// Here a single catch of Exception covers both JSON and encoding failures, and either one
		// leaves url null.
		try {
			// 根据定义的页码来的
			jsonObject.put("page", page);
			// 每页的条目
			jsonObject.put("size", size);
			// page and size are put as ints, so data holds them as JSON numbers; page 2 and size
			// 10 are sent as 2 and 10, not "2" and "10".
			url = DefineUtil.KAOQIN_JOBLIST
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * 获取职位下面报名考勤数据的url
	 * 
	 * @param page
	 *            页面
	 * @param size
	 *            每页数量
	 * @param context
	 * @return
	 */
	public static String myEmployeesUrl(int page, int size, String jobid,
			String workdate, String phoneorname, Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			jsonObject.put("size", size);
			// jobid is always put, but a null jobid removes the key, because JSONObject.put drops
			// keys whose value is null.
			jsonObject.put("jobid", jobid);
			// The filters are optional: null or "" leaves the key out of data entirely rather than
			// sending an empty value. Example: workdate "" with phoneorname "li" gives data keys
			// page, size, jobid and phoneorname only.
			if (workdate != null && !workdate.equals(""))
				jsonObject.put("workdate", workdate);
			if (phoneorname != null && !phoneorname.equals(""))
				jsonObject.put("phoneorname", phoneorname);
			// Only data is URL-encoded; if a preference lookup yields null, the query receives the
			// text null.
			url = DefineUtil.KAOQIN_JOBUSERS
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			// Both catches only print, so a failed build returns null and the caller must check
			// for it before use.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 导出考勤数据，获取url
	 * 
	 * @param jobid
	 * @param context
	 * @return
	 */
	public static String myWebViewUrl(String jobid, Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// The export request needs only jobid; the resulting string is returned for the caller
			// to load.
			jsonObject.put("jobid", jobid);
			url = DefineUtil.KAOQIN_EXPORTKAOQINDATA
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * 考勤详情数据接口
	 * 
	 * @param page
	 *            页面
	 * @param size
	 *            每页数量
	 * @param context
	 * @return
	 */
	public static String myAttHistoryUrl(int page, int size, String jobid,
			String workdate, String phoneorname, Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			jsonObject.put("size", size);
			jsonObject.put("jobid", jobid);
			// The filters follow the same rule as in myEmployeesUrl, so both list requests accept
			// identical optional filters.
			if (workdate != null && !workdate.equals(""))
				jsonObject.put("workdate", workdate);
			if (phoneorname != null && !phoneorname.equals(""))
				jsonObject.put("phoneorname", phoneorname);
			// Prints all three values to standard output on every call, including those left out
			// of data.
			System.out.println("jobid:  "+  jobid +"  / workdate: "+ workdate + "/phoneorname  :"+phoneorname);

			// Only the base address differs from myEmployeesUrl; the data keys are built in the
			// same way.
			url = DefineUtil.KAOQIN_JOBHISTORY
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return url;
	}
	
	/**
	 * 企业管理员确认到岗
	 * @param resumedateid
	 * @param context
	 * @return
	 */
	public static String myEmpConfirmArrivalUrl(String resumedateid, Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// resumedateid is the only data key, and it is shared by all four confirmation
			// methods, which differ only in base address.
			jsonObject.put("resumedateid", resumedateid);
			url = DefineUtil.KAOQIN_CONFIRMARRIVAL
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return url;
	}
	
	/**
	 * 企业管理员确认不到岗
	 * @param resumedateid
	 * @param context
	 * @return
	 */
	public static String myEmpConfirmNoArrivalUrl(String resumedateid, Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("resumedateid", resumedateid);
			// Marks the opposite outcome to myEmpConfirmArrivalUrl and sends the same data for the
			// same resumedateid.
			url = DefineUtil.KAOQIN_CONFIRMNOARRIVAL
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return url;
	}
	
	/**
	 * 企业管理员取消确认到岗
	 * @param resumedateid
	 * @param context
	 * @return
	 */
	public static String myEmpCancelArrivalUrl(String resumedateid, Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("resumedateid", resumedateid);
			// Undoes a confirmation; it sends the same single-key data to KAOQIN_CANCELARRIVAL.
			url = DefineUtil.KAOQIN_CANCELARRIVAL
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * 企业管理员取消确认不到岗
	 * @param resumedateid
	 * @param context
	 * @return
	 */
	public static String myEmpCancelNoArrivalUrl(String resumedateid, Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("resumedateid", resumedateid);
			// Same single-key data again, aimed at KAOQIN_CANCELNOARRIVAL.
			url = DefineUtil.KAOQIN_CANCELNOARRIVAL
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null)
					+ "&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return url;
	}

}
