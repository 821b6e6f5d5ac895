/*
 * Builds two URLs that carry no data parameter, only the version, source, and the corpid and token
 * read from SharedPreferences: one for SALARY_GENERATEPAYROLL and one for INSURANCE_PAY. Neither
 * method keeps state; on any exception it prints the trace and returns null.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

public class ConfirmSalaryUrl {
	
	public static String getPayrollUrl(Context context) {
		// Stays null if anything in the try throws, which is the only failure signal callers get.
		String posturl = null;
	     try {
			
		   String source = "android";
		   String corpId = SharedPreferencesUtils.getString(context,"USER_CORPID", null);
		   String token = SharedPreferencesUtils.getString(context, "USER_TOKEN",null);
			
			
		    posturl = DefineUtil.SALARY_GENERATEPAYROLL+"?v=" +DefineUtil.VersonCode           //版本号
		    		+"&source="+source                                                     //传送手机类型
		    		+"&corpid="+corpId											           //corpid
				    +"&token="+token;                                                      //token
		    
			} catch (Exception e) {
				e.printStackTrace();
			}

			return posturl;
	}
	/**
	 * 保险赔付
	 */
	public static String getInsurePayUrl(Context context){
		String posturl = null;
		try {

			String source = "android";
			String corpId = SharedPreferencesUtils.getString(context, "USER_CORPID", null);
			String token = SharedPreferencesUtils.getString(context, "USER_TOKEN", null);

			// corpid and token are concatenated unencoded, exactly as stored, and a missing value
			// appears as the text null.
			posturl = DefineUtil.INSURANCE_PAY+"?v=" +DefineUtil.VersonCode                //版本号
					+"&source="+source                                                     //传送手机类型
					+"&corpid="+corpId											           //corpid
					+"&token="+token;                                                     //token

		} catch (Exception e) {
			e.printStackTrace();
		}

		return posturl;
	}
	
	

}
