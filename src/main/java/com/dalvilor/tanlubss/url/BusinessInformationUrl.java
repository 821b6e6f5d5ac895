/*
 * Builds request URLs for reading and changing the company profile. Every method appends the
 * version, source=android, the stored USER_CORPID and USER_TOKEN values, and URL-encoded JSON
 * under data to a DefineUtil base address. Two methods send verification fields to APPROVE_INFO
 * with different key sets. Five methods send to UPDATE_INFO, each carrying only the fields it
 * changes, so the key set in data shows which fields a request includes. Nothing is cached, and
 * each call rereads the stored credentials.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessInformationUrl {
	/**
	 * 获取企业信息的url
	 * 
	 * @param context
	 * @return
	 */
	public static String getBusinessInformationUrl(Context context) {
		String url = null;
		// data 是上传的参数
		JSONObject json = new JSONObject();

		// The JSON step has its own try, so the URL is still built even if adding the date fails.
		try {
			// The only key is the current time, so data differs from call to call.
			json.put("date", new Date());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Only data is URL-encoded; if a preference lookup yields null, the query receives the
			// text null. If encoding fails, url stays null.
			url = DefineUtil.GET_BUSINESS_INFOR
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID",
							null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN",
							null)
					+ "&data=" + URLEncoder.encode(json.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * 提交参数,发生变化是的url。
	 * @param context
	 * @return
	 */
	public static String approveLoadBusInfoUrl(String verifytype,String corpshortname,String corpname,String corptype,String corphangye,String licenceurl,Context context){
		String url = null; 
		JSONObject jsonObject = new JSONObject();
		try {
			// Business verification sends verifytype, both company names, type, industry and
			// licenceurl. A null argument removes its key instead of storing null, because
			// JSONObject.put drops null values.
			jsonObject.put("verifytype", verifytype);  
			jsonObject.put("corpshortname", corpshortname);  
			jsonObject.put("corpname", corpname);
			jsonObject.put("corptype", corptype);
			jsonObject.put("corphangye", corphangye);
			jsonObject.put("licenceurl", licenceurl);

			// This endpoint is shared with approveLoadPerInfoUrl; the two requests differ only in
			// which keys data carries.
			url = DefineUtil.APPROVE_INFO
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID",
							null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN",
							null)
					+ "&data=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			// Both catches only print, so any failure returns null and callers must check for it.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	
	/**
	 * 提交参数,发生变化是的url。
	 * @param context
	 * @return
	 */
	public static String approveLoadPerInfoUrl(String verifytype,String corpname,String realname,String idcardno,String idcard1url,String idcard2url,String handimgurl,Context context){
		String url = null; 
		JSONObject jsonObject = new JSONObject();
		try {
			// Personal verification shares verifytype and corpname with the business form, adds
			// realname, idcardno and three image URL fields, and leaves out the business-only
			// keys.
			jsonObject.put("verifytype", verifytype);  
			jsonObject.put("corpname", corpname);
			jsonObject.put("realname", realname);
			jsonObject.put("idcardno", idcardno);
			jsonObject.put("idcard1url", idcard1url);
			jsonObject.put("idcard2url", idcard2url);
			jsonObject.put("handimgurl", handimgurl);

			// Uses the same base address and query layout as approveLoadBusInfoUrl.
			url = DefineUtil.APPROVE_INFO
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID",
							null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN",
							null)
					+ "&data=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	
	
	/**
	 * 更新企业头像的url
	 * @param objectKey
	 * @param context
	 * @return
	 */
	public static String getUploadIcon(String objectKey,Context context){
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			//corplogourl 是头像的存储地址
			jsonObject.put("corplogourl", objectKey);
			
			// Only corplogourl goes into data, and objectKey is passed through without change, so
			// this update carries the logo field alone.
			url = DefineUtil.UPDATE_INFO
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID",
							null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN",
							null)
					+ "&data=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * 更新企业信息     基本信息（联系人  地址。。。）
	 * @param contater
	 * @param address
	 * @param descripton
	 * @param corpguimo
	 * @param corpshortname
	 * @param corpname
	 * @param corphangye
	 * @param context
	 * @return
	 */
	public static String updateBusInfoUrl(String contater, String address,
			String descripton, String corpguimo, String corpshortname,
			String corpname, String corphangye, Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// Parameter names and keys differ here: contater is sent under contacter and
			// descripton under description. Renaming a key changes what the server receives, while
			// renaming a parameter does not.
			jsonObject.put("contacter", contater);
			jsonObject.put("address", address);
			jsonObject.put("description", descripton);
			jsonObject.put("corpguimo", corpguimo);
			jsonObject.put("corpshortname", corpshortname);
			jsonObject.put("corpname", corpname);
			jsonObject.put("corphangye", corphangye);

			// All seven fields go in one request, so a null argument silently drops its key from
			// this update.
			url = DefineUtil.UPDATE_INFO
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID",
							null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN",
							null)
					+ "&data=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 修改行业
	 * 
	 * @param corphangye
	 *            （行业编码）
	 * @param context
	 * @return
	 */
	public static String updateBusIndustryUrl(String corphangye, Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// The industry code is the only key, so this request carries only the industry change.
			jsonObject.put("corphangye", corphangye);

			url = DefineUtil.UPDATE_INFO
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID",
							null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN",
							null)
					+ "&data=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 修改企业类型
	 * 
	 * @param corptype
	 *            （企业类型编码）
	 * @param context
	 * @return
	 */
	public static String updateBusCorpTypeUrl(String corptype, Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// The company type code is the only key sent, so only that field is carried to
			// UPDATE_INFO.
			jsonObject.put("corptype", corptype);
			url = DefineUtil.UPDATE_INFO
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID",
							null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN",
							null)
					+ "&data=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 修改企业规模
	 * 
	 * @param corpguimo
	 *            （企业规模编码）
	 * @param context
	 * @return
	 */
	public static String updateBusScaleUrl(String corpguimo, Context context) {
		String url = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// The scale code is sent under corpguimo, the same key that updateBusInfoUrl uses.
			jsonObject.put("corpguimo", corpguimo);
			url = DefineUtil.UPDATE_INFO
					+ "?v="
					+ DefineUtil.VersonCode
					+ "&source=android"
					+ "&corpid="
					+ SharedPreferencesUtils.getString(context, "USER_CORPID",
							null)
					+ "&token="
					+ SharedPreferencesUtils.getString(context, "USER_TOKEN",
							null)
					+ "&data=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
}
