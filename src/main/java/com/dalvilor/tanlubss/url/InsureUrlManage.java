/*
 * Builds GET URLs for the insurance endpoints: policy detail, opening insurance, policy list and
 * policy fees. Each method appends v, source, corpid and token read from shared preferences to a
 * DefineUtil endpoint. The detail and list variants also append a UTF-8 percent-encoded JSON
 * payload as data. Failures are caught as Exception, so any error during construction, including a
 * null payload, is printed and the method returns null.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;
import android.util.Log;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 保险相关接口
 */
public class InsureUrlManage {
	
	/**
	 * 保单详情接口
	 * @param context
	 * @param jsonObject
	 * @return
	 */
	public static String getInsureOrderDetailUrl(Context context, JSONObject jsonObject) {
		String url = null;
		try {
			// Because the catch takes any Exception, a null jsonObject makes this return null
			// instead of throwing, unlike the resume-detail builders.
			url = DefineUtil.INSURANCE_POLICYDETAIL + //保单详情
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) + 
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null) +
					"&data=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 只输出接口地址，不输出token
		Log.e("输出url", String.valueOf(DefineUtil.INSURANCE_POLICYDETAIL));
		return url;
	}

	
	/**
	 * 开通保险接口
	 * @param context
	 * @return
	 */
	public static String openInsureUrl(Context context){
		String url = null;
		try {
			// No data parameter is added; the query ends at token, so the stored corpid and token
			// are the only caller-specific values.
			url = DefineUtil.INSURANCE_OPEN + //开通保险
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) +
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("输出url", String.valueOf(DefineUtil.INSURANCE_OPEN));
		return url;
	}
	
	
	/**
	 * 我的保单列表接口
	 * @param context
	 * @param jsonObject
	 * @return
	 */
	public static String getMyInsureOrderUrl(Context context,JSONObject jsonObject){
		String url = null;
		try {
			// Same shape as the policy-detail URL; any paging or filter values come only from the
			// caller's jsonObject.
			url = DefineUtil.INSURANCE_POLICYLIST + //我的保单列表
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) + 
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null) +
					"&data=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("输出url", String.valueOf(DefineUtil.INSURANCE_POLICYLIST));
		return url;
	}

	
	/**
	 * 保险费用接口
	 * @param context
	 * @return
	 */
	public static String getPolicyfeesUrl(Context context){
		String url = null;
		try {
			// Same credential-only query as openInsureUrl, sent to the fees endpoint.
			url = DefineUtil.INSURANCE_POLICYFEES + //保险费用
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) +
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("输出url", String.valueOf(DefineUtil.INSURANCE_POLICYFEES));
		return url;
	}
	
}
