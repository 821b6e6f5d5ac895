/*
 * Builds one URL for the SALARY_SALARYROLLCALLUNPAYLIST endpoint, with the version, source, stored
 * corpid and token, and the caller's JSON URL-encoded as data. On any exception, including one
 * from a null json, it prints the trace and returns null.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class CalcSalaryUrl {
	//结算批次中的考勤列表
	public static String getAllData(Context context, JSONObject json) {
		String posturl = null;
	 try {
		String params = json.toString();
		String source = "android";
		String corpId = SharedPreferencesUtils.getString(context,
				"USER_CORPID", null);
		String token = SharedPreferencesUtils.getString(context, "USER_TOKEN",
				null);

		posturl = DefineUtil.SALARY_SALARYROLLCALLUNPAYLIST + "?v=" + DefineUtil.VersonCode                //版本号
				+ "&source=" + source                  									      //传送手机类型
				+ "&corpid=" + corpId											//corpid
				+ "&token=" + token												//token
				+ "&data="+URLEncoder.encode(params, "UTF-8");
	 } catch (Exception e) {
			e.printStackTrace();
		}

		return posturl;
	}

}
