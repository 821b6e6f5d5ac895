/*
 * Builds request URLs for the feedback, version-check and password-change calls. Each method
 * appends the version code, source=android and the corpid and token read from shared preferences
 * to a DefineUtil endpoint. Feedback and version data travel URL-encoded in the data parameter.
 * The password fields are left in the shared static DefineUtil.json_DJQ for the caller to send as
 * the body. On a JSON or encoding failure the stack trace is printed and null is returned.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingUrl {
	
	
	/**
	 * 意见反馈
	 * @param date
	 * @param context
	 * @return
	 */
	public static String FeedBackUrl(String date,Context context){
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// The text becomes the JSON content field, e.g. "hi" gives {"content":"hi"}, sent as
			// %7B%22content%22%3A%22hi%22%7D.
			jsonObject.put("content", date); 
			url = DefineUtil.SYSTEM_FEEDBACK + "?v=" + DefineUtil.VersonCode
					+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)+""
					+ "&data=" + URLEncoder.encode(jsonObject.toString(),"UTF-8");
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
		
	}
	
	
	/**
	 * 版本更新
	 * @param context
	 * @return
	 */
	public static String updateVersion(Context context){
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// The OS type is fixed, so the only inputs are the stored corpid and token.
			jsonObject.put("ostype", "B_ANDROID");
			url = DefineUtil.SYSTEM_VERSION + "?v=" + DefineUtil.VersonCode
					+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
					+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null)+""
					+ "&data=" + URLEncoder.encode(jsonObject.toString(),"UTF-8");
		
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
		
	} 
	
	
	
	
	
	/**
	 * 修改密码，请求参数存入 DefineUtil.json_DJQ
	 * @param oldPassword
	 * @param newpassWord
	 * @param configpassWord
	 * @param value  1 修改猎头密码  2修改子账号密码
	 * @param context
	 * @return
	 */
	public static String ChangePSURL(String oldPassword, String newpassWord,
			String configpassWord,int value,Context context) {
		String url=null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("oldpw", oldPassword);
			jsonObject.put("newpw", newpassWord);
			jsonObject.put("pwconfirm", configpassWord);
			// This is stored before the endpoint is chosen, so json_DJQ is replaced even when
			// value is neither 1 nor 2 and null is returned.
			DefineUtil.json_DJQ = jsonObject;
			// 1 uses USER_CHANGEPW and 2 uses ACCOUNT_CHANGEPW; there is no data parameter because
			// the fields travel in json_DJQ.
			if(value == 1){
				url=DefineUtil.USER_CHANGEPW+ "?v=" + DefineUtil.VersonCode
						+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
						+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null);
			}else if(value==2){
				url=DefineUtil.ACCOUNT_CHANGEPW+ "?v=" + DefineUtil.VersonCode
						+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
						+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
		
	}
	
	

}
