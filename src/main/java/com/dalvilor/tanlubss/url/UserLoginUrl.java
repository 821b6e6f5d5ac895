/*
 * Builds request URLs for login, registration, password reset, verification codes, home refresh
 * and push tags and alias. Every URL starts from a DefineUtil endpoint with the version code and
 * source=android. Calls that need a session add corpid and token, taken from the arguments in
 * refreshHome and from shared preferences elsewhere. Small payloads are URL-encoded JSON in the
 * data parameter. Login, registration and the password methods instead put their JSON in the
 * shared static DefineUtil.json_DJQ and return a URL without data, so that body must be read
 * before another such builder here overwrites it. Failures print a stack trace and leave the
 * result null.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;
import android.util.Log;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.MD5Util;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UserLoginUrl {
	/**
	 * @Description: 刷新首页新消息
	 * @param Token
	 * @param Corpid
	 * @return
	 */
	public static String refreshHome(String Token, String Corpid) {
		// Token and corpid come from the arguments rather than shared preferences, and nothing
		// here can throw, so there is no catch.
		String url = DefineUtil.USER_HOME 
				+ "?v=" + DefineUtil.VersonCode + "&source=android"
				+ "&corpid=" + Corpid 
				+ "&token=" + Token;

		return url;
		
	}
	
	/**
	 * @Description: 推送标签
	 */
	public static String getTags(JSONObject json, Context context) {
		String url = null;

		try {

			// The caller's JSON is URL-encoded as data ahead of token and corpid, e.g. {"tag":"a"}
			// becomes %7B%22tag%22%3A%22a%22%7D.
			url = DefineUtil.JPUSH_TAGS
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android&data="
					+ URLEncoder.encode(json.toString(), "UTF-8")
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN",
							null)
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID",
							null);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return url;

	}
	
	
	/**
	 * @Description: 登录，请求参数存入 DefineUtil.json_DJQ
	 * @param code
	 * @param pass
	 * @return
	 */
	public static String loginUrl(String code, String pass) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("lname", code);
			jsonObject.put("pw", pass);
			// Credentials go only into json_DJQ, never into the URL, which carries just version
			// and source.
			DefineUtil.json_DJQ = jsonObject;
			url = DefineUtil.USER_LOGIN + "?v=" + DefineUtil.VersonCode
					+ "&source=android";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	
    
	/**
	 * @Description: 忘记密码，请求参数存入 DefineUtil.json_DJQ
	 * @param phone
	 * @param code
	 * @param newpw
	 * @param pwconfirm
	 * @param b 1 重置密码  2 重置子账号密码
	 * @param context
	 * @return
	 */
	public static String   resetPw(String phone ,String code ,String newpw ,String pwconfirm,int b,Context context){
		String url=null;
		JSONObject jsonObject = new JSONObject();
		try { 
			jsonObject.put("phone",phone);
			jsonObject.put("code",code);
			jsonObject.put("newpw", newpw);
			jsonObject.put("pwconfirm", pwconfirm); 
			// This is set before the branch, so json_DJQ holds the reset fields even when b is
			// neither 1 nor 2 and url stays null.
			DefineUtil.json_DJQ = jsonObject;
				// 1 sends no corpid or token; 2 targets the sub-account endpoint and adds the
				// stored corpid and token.
				if(b==1){
					url = DefineUtil.USER_RESETPW + "?v=" + DefineUtil.VersonCode
							+ "&source=android";
				}else if(b==2){
					url = DefineUtil.ACCOUNT_RESETPW + "?v=" + DefineUtil.VersonCode
							+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
							+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	
	
	/**
	 * @Description: 设置子账号密码，请求参数存入 DefineUtil.json_DJQ
	 */
	public static String resetAccountPw(String phone ,String code ,String pw ,String pwconfirm,Context context){ 
		String url=null;
		JSONObject jsonObject = new JSONObject();
		try { 
			jsonObject.put("phone",phone);
			jsonObject.put("code",code);
			// This uses the key pw, where resetPw uses newpw.
			jsonObject.put("pw", pw);
			jsonObject.put("pwconfirm", pwconfirm);  
			DefineUtil.json_DJQ = jsonObject;
					url = DefineUtil.ACCOUNT_SETPW + "?v=" + DefineUtil.VersonCode
							+ "&source=android&corpid="+SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
							+ "&token="+SharedPreferencesUtils.getString(context, "USER_TOKEN", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	

	/**
	 * @Description: 发送验证码
	 * @param phone
	 * @param type
	 * @return
	 */
	public static String phonecode(String phone, int type) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phone", phone);
			jsonObject.put("btype", type);
			// The sign is the MD5 of phone, type and a fixed suffix joined as text, e.g. phone
			// 13800000000 and type 1 hash "138000000001" followed by the suffix.
			jsonObject.put("sign", MD5Util.MD5(phone + type +"PHONECODE_SIGN_SECRET")  );
			url = DefineUtil.SYSTEM_PHONECODE + "?v=" + DefineUtil.VersonCode
					+ "&source=android&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("输出url", url);
		return url;
	}
	
	
	
	/**
	 * @Description: 注册，请求参数存入 DefineUtil.json_DJQ
	 */
	public static String reg(String phone, String pw, String confirmpw,
			String code, String cname, String ctypeid, String hangyeid,
			String cityid, String contacter, String recommend) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phone", phone);
			jsonObject.put("pw", pw);
			// The confirmation key here is confirmpw, while the reset and change builders use
			// pwconfirm.
			jsonObject.put("confirmpw", confirmpw);
			jsonObject.put("code", code);
			jsonObject.put("cname", cname);
			jsonObject.put("ctypeid", ctypeid);
			jsonObject.put("hangyeid", hangyeid);
			jsonObject.put("cityid", cityid);
			jsonObject.put("contacter", contacter);
			jsonObject.put("recommend", recommend);
			DefineUtil.json_DJQ = jsonObject;
			url = DefineUtil.USER_REG + "?v=" + DefineUtil.VersonCode
					+ "&source=android";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	

	/**
	 * @Description: 判断填写的验证码是否是有效验证码
	 * @param phone
	 * @param code
	 * @param btype
	 * @return
	 */
	public static String checkcode(String phone, String code ,String btype ) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phone", phone);
			jsonObject.put("code", code);
			// btype is a String here but an int in phonecode, so it is quoted in the JSON: "1"
			// gives {"btype":"1"} rather than 1.
			jsonObject.put("btype", btype);
			url = DefineUtil.USER_CHECKCODE + "?v=" + DefineUtil.VersonCode
					+ "&source=android&data="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("输出url", url);
		return url;
	}
	
	
	
	
	
	/**
	 * @return
	 * @Description: 登出别名
	 */
	public static String clearAlais(Context context) {
		String url = null;
		try {
			// No data parameter is added; only the stored corpid and token identify the session.
			url = DefineUtil.JPUSH_CLEARJPUSHALIAS + "?v=" + DefineUtil.VersonCode
					+ "&source=android&corpid=" 
					+ SharedPreferencesUtils.getString(context, "USER_CORPID", null)+""
					+ "&token=" 
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}
	
	
	
	
}
