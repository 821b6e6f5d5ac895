/*
 * Builds GET URLs for the messaging endpoints: reminder and communication lists, a communication's
 * detail, replying to a communication, and marking reminders or communications as read. Every
 * method appends v, source, corpid and token from shared preferences, plus a UTF-8 percent-encoded
 * JSON data parameter, to a DefineUtil endpoint. The list and read-marking methods take a ready
 * JSONObject from the caller, while getCommunicationUrl and getCommunicatAnswerUrl assemble theirs
 * from string arguments. Only UnsupportedEncodingException is caught, so a null payload object
 * throws NullPointerException to the caller.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;
import android.util.Log;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息相关接口的URL
 */
public class MessageUrl {

	/**
	 * 获取我的提醒信息列表
	 */
	public static String getRemindMessageUrl(JSONObject object, Context context) {
		// UTF-8 is a charset every Java runtime must support, so the catch below is not expected
		// to run in practice.
		String url = null;
		try {
			url = DefineUtil.USER_MSGLIST + // 我的消息列表
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) +
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null) + "&data="
					+ URLEncoder.encode(object.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 只输出接口地址，不输出token
		Log.e("输出", "  " + DefineUtil.USER_MSGLIST);
		return url;
	}

	/**
	 * 获取我的沟通信息列表
	 */
	public static String getConsultMessageUrl(JSONObject object, Context context) {
		String url = null;
		try {
			// The caller's object is encoded as given, so paging or filter keys must already be in
			// it.
			url = DefineUtil.COMMUNICATION_QLIST + // 接受沟通列表
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) +
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null) + "&data="
					+ URLEncoder.encode(object.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.e("TAG", "  " + DefineUtil.COMMUNICATION_QLIST);
		return url;
	}

	/**
	 * 获取沟通详情列表
	 */
	public static String getCommunicationUrl(String communicationid, Context context) {
		String url = null;
		// The payload is built in its own try block, so a JSONException still lets the URL be
		// built from whatever keys were added before it.
		JSONObject object = new JSONObject();
		try {
			object.put("communicationid", communicationid);
			// Stores the current Date under the key data, so two calls with the same
			// communicationid produce different payloads and therefore different URLs.
			object.put("data", new Date());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			url = DefineUtil.COMMUNICATION_GET + // 沟通详情
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) +
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null) + "&data="
					+ URLEncoder.encode(object.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.e("输出", "  " + DefineUtil.COMMUNICATION_GET);
		return url;
	}

	/**
	 * 回复沟通
	 */
	public static String getCommunicatAnswerUrl(String communicationid, String content, Context context) {
		String url = null;
		JSONObject object = new JSONObject();
		try {
			object.put("communicationid", communicationid);
			// A null content removes the key, so the reply payload then carries only
			// communicationid.
			object.put("content", content);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			url = DefineUtil.COMMUNICATION_ANSWER + // 回复沟通
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) +
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null) + "&data="
					+ URLEncoder.encode(object.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.e("TAG", String.valueOf(DefineUtil.COMMUNICATION_ANSWER));
		return url;
	}

	/**
	 * 标记消息为已读
	 * 
	 * @param object
	 */
	public static String getRemindReadUrl(JSONObject object, Context context) {
		String url = null;
		try {
			// The caller's object is sent as given; this method adds no keys such as message ids
			// to it.
			url = DefineUtil.USER_MSGREAD + // 标记信息为已读
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) +
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null) + "&data="
					+ URLEncoder.encode(object.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.e("输出", "  " + DefineUtil.USER_MSGREAD);
		return url;
	}

	/**
	 * 标记沟通为已读
	 */
	public static String getConslutReadUrl(JSONObject object, Context context) {
		String url = null;
		try {
			// Mirrors getRemindReadUrl but targets the communication read endpoint; which items
			// are marked depends entirely on the caller's payload.
			url = DefineUtil.COMMUNICATION_READ + // 标记沟通为已读
					"?v=" + DefineUtil.VersonCode + // 版本
					"&source=android" + // 来源
					"&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null) +
					"&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null) + "&data="
					+ URLEncoder.encode(object.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.e("输出", "  " + DefineUtil.COMMUNICATION_READ);
		return url;
	}

}
