/*
 * Builds request URLs for the DefineUtil.ACCOUNT_* recharge, pay and refund endpoints. Each method
 * first fills a JSONObject from its arguments, then appends the version, source, and the corpid
 * and token stored under USER_CORPID and USER_TOKEN to its base. The methods that write
 * DefineUtil.json_DJQ share that one static field, so the caller must take the body left by one
 * call before the next such call replaces it. The pay methods also read the static
 * DefineUtil.paylist at call time, so whatever it holds then goes into the body.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds payment URLs in two shapes. The recharge methods and the refunds without a password
 * (getAliBackpay, getBackpay_YL) encode their JSON into the data parameter. The pay methods
 * (getAlipayUrl, getpayUrl_YL, getpayUrl_DJQ, getpayUrlPay) and the refund with the payment
 * password (getBackpay_YE) add no data to the URL and leave the body in DefineUtil.json_DJQ instead.
 */
public class ChongzhiUrl {
	/**
	 * 支付宝充值
	 */
	public static String getRechargeUrl(Double money,String seq,Context context){
		// Stays null if encoding fails, and is returned as null.
		String posturl = null;
		JSONObject json = new JSONObject();
		try {
			// money is a Double, so org.json's put(String, Object) runs: a null money leaves the
			// key out, and a NaN or infinite value throws JSONException.
			json.put("money", money);
			json.put("seq", seq);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {	
			        String params = json.toString();
				    String source = "android";
				    String corpId = SharedPreferencesUtils.getString(context, "USER_CORPID", null);
				    String token = SharedPreferencesUtils.getString(context, "USER_TOKEN", null);
					
				    // Example: money 12.5 and seq "A1" serialize to {"money":12.5,"seq":"A1"} and
				    // go out as data=%7B%22money%22%3A12.5%2C%22seq%22%3A%22A1%22%7D.
				    posturl = DefineUtil.ACCOUNT_RECHARGE+"?v=" +DefineUtil.VersonCode                //版本号
							    +"&source="+source                                                     //传送手机类型
							    +"&corpid="+corpId											           //corpid
							    +"&token="+token                                                       //token
							    +"&data="+URLEncoder.encode(params, "UTF-8");                          //params
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return posturl;
	}
	/**
	 * 发起钱包充值/提现支付，请求参数存入 DefineUtil.json_DJQ
	 */
	public static String getAlipayUrl(Double money,Double daijq,Double shijzf,String seq, String paylist, Context context){
		String posturl = null;
		JSONObject json = new JSONObject();
		try {
			json.put("totalsalary", money);
			json.put("couponsalary", daijq);
			json.put("tanlusalary", shijzf);
			json.put("seq", seq);
			// The value comes from the static DefineUtil.paylist, not from anything built in this
			// method.
			json.put("paylist", DefineUtil.paylist);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Assigned before the URL is built and even after a failed put, so json_DJQ is replaced on
		// every call with whatever keys were added.
		DefineUtil.json_DJQ = json;
		try {	
			    String source = "android";
			    String corpId = SharedPreferencesUtils.getString(context, "USER_CORPID", null);
			    String token = SharedPreferencesUtils.getString(context, "USER_TOKEN", null);
						
			    // No encoding step here, so the broad catch below only sees runtime exceptions,
			    // such as ones from reading the preferences.
			    posturl = DefineUtil.ACCOUNT_ALIPAY+"?v=" +DefineUtil.VersonCode                  //版本号
						    +"&source="+source                                   				   //传送手机类型
						    +"&corpid="+corpId								                       //corpid
						    +"&token="+token;                                            	       //token
			} catch (Exception e) {
				e.printStackTrace();
			}
		return posturl;
	}
	/**
	 * 申请退款
	 */
	public static String getAliBackpay(Double money,String seq,String jobresumeid,String content,Context context){
		String posturl = null;
		JSONObject json = new JSONObject();
		try {
			json.put("money", money);
			json.put("seq", seq);
			json.put("jobresumeid", jobresumeid);
			// content is put as given; URLEncoder below encodes it inside data, so a space becomes
			// + and non-ASCII text becomes UTF-8 percent escapes.
			json.put("content", content);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {	
			        String params = json.toString();
				    String source = "android";
				    String corpId = SharedPreferencesUtils.getString(context, "USER_CORPID", null);
				    String token = SharedPreferencesUtils.getString(context, "USER_TOKEN", null);
					
				    posturl = DefineUtil.ACCOUNT_ALIBACKPAY+"?v=" +DefineUtil.VersonCode                //版本号
							    +"&source="+source                                                       //传送手机类型
							    +"&corpid="+corpId											             //corpid
							    +"&token="+token                                                         //token
							    +"&data="+URLEncoder.encode(params, "UTF-8");                            //params
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return posturl;
	}
	/**
	 * 银联充值
	 */
	public static String getRechargeUrl_YL(Double money,String seq,Context context){
		String posturl = null;
		JSONObject json = new JSONObject();
		try {
			json.put("money", money);
			json.put("seq", seq);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			String params = json.toString();
			String source = "android";
			String corpId = SharedPreferencesUtils.getString(context, "USER_CORPID", null);
			String token = SharedPreferencesUtils.getString(context, "USER_TOKEN", null);

			// Same body as getRechargeUrl; only the ACCOUNT_RECHARGE_YL base differs.
			posturl = DefineUtil.ACCOUNT_RECHARGE_YL+"?v=" +DefineUtil.VersonCode                //版本号
					+"&source="+source                                                     //传送手机类型
					+"&corpid="+corpId											           //corpid
					+"&token="+token                                                       //token
					+"&data="+URLEncoder.encode(params, "UTF-8");                          //params
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return posturl;
	}
	/**
	 * 银联发钱，请求参数存入 DefineUtil.json_DJQ
	 */
	public static String getpayUrl_YL(Double money,Double daijq,Double shijzf,String seq, Context context){
		String posturl = null;
		JSONObject json = new JSONObject();
		try {
			// Same body keys as getAlipayUrl, with paylist again read from DefineUtil.
			json.put("totalsalary", money);
			json.put("couponsalary", daijq);
			json.put("tanlusalary", shijzf);
			json.put("seq", seq);
			json.put("paylist", DefineUtil.paylist);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Replaces any body left in json_DJQ by an earlier pay or refund call.
		DefineUtil.json_DJQ = json;
		try {
			String source = "android";
			String corpId = SharedPreferencesUtils.getString(context, "USER_CORPID", null);
			String token = SharedPreferencesUtils.getString(context, "USER_TOKEN", null);

			posturl = DefineUtil.ACCOUNT_ALIPAY_YL+"?v=" +DefineUtil.VersonCode                  //版本号
					+"&source="+source                                   				   //传送手机类型
					+"&corpid="+corpId								                       //corpid
					+"&token="+token;                                            	       //token
		} catch (Exception e) {
			e.printStackTrace();
		}
		return posturl;
	}
	/**
	 * 银联退钱
	 */
	public static String getBackpay_YL(Double money,String seq,String jobresumeid,String content,Context context){
		String posturl = null;
		JSONObject json = new JSONObject();
		try {
			json.put("money", money);
			json.put("seq", seq);
			json.put("jobresumeid", jobresumeid);
			json.put("content", content);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			String params = json.toString();
			String source = "android";
			String corpId = SharedPreferencesUtils.getString(context, "USER_CORPID", null);
			String token = SharedPreferencesUtils.getString(context, "USER_TOKEN", null);

			// Same body and layout as getAliBackpay, on the ACCOUNT_ALIBACKPAY_YL base.
			posturl = DefineUtil.ACCOUNT_ALIBACKPAY_YL+"?v=" +DefineUtil.VersonCode                //版本号
					+"&source="+source                                                       //传送手机类型
					+"&corpid="+corpId											             //corpid
					+"&token="+token                                                         //token
					+"&data="+URLEncoder.encode(params, "UTF-8");                            //params
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return posturl;
	}
	/**
	 * 代金券发钱信息，请求参数存入 DefineUtil.json_DJQ
	 */
	public static String getpayUrl_DJQ(Double money,Context context){
		String posturl = null;
		JSONObject json = new JSONObject();
		try {
			json.put("totalsalary", money);
			// Here DefineUtil.paylist goes under the key payrollnos, which getpayUrlPay also uses,
			// while getAlipayUrl and getpayUrl_YL name it paylist.
			json.put("payrollnos", DefineUtil.paylist);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Overwrites json_DJQ, so a body stored by a previous pay call is lost unless it was
		// already taken.
		DefineUtil.json_DJQ = json;
		try {
			String source = "android";
			String corpId = SharedPreferencesUtils.getString(context, "USER_CORPID", null);
			String token = SharedPreferencesUtils.getString(context, "USER_TOKEN", null);

			posturl = DefineUtil.ACCOUNT_COUPONPAYINFO+"?v=" +DefineUtil.VersonCode                  //版本号
					+"&source="+source                                   				   //传送手机类型
					+"&corpid="+corpId								                       //corpid
					+"&token="+token;                                            	       //token
		} catch (Exception e) {
			e.printStackTrace();
		}
		return posturl;
	}
	/**
	 * 代金券发钱，请求参数存入 DefineUtil.json_DJQ
	 */
	public static String getpayUrlPay(String seq,String pw,Double money,Double couponsalary,String paytype,String paysalary, Context context){
		String posturl = null;
		JSONObject json = new JSONObject();
		try {
			json.put("seq", seq);
			json.put("pw", pw);
			json.put("paytype", paytype);
			json.put("totalsalary", money);
			json.put("couponsalary", couponsalary);
			// paysalary is a String while totalsalary and couponsalary are Doubles, so it is
			// written as a quoted JSON string, for example "paysalary":"8.00".
			json.put("paysalary", paysalary);
			json.put("payrollnos", DefineUtil.paylist);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Stored before the URL is built, like the other pay methods, so pw is in json_DJQ from
		// this point on.
		DefineUtil.json_DJQ = json;
		try {
			String source = "android";
			String corpId = SharedPreferencesUtils.getString(context, "USER_CORPID", null);
			String token = SharedPreferencesUtils.getString(context, "USER_TOKEN", null);

			posturl = DefineUtil.ACCOUNT_PAY+"?v=" +DefineUtil.VersonCode                  //版本号
					+"&source="+source                                   				   //传送手机类型
					+"&corpid="+corpId								                       //corpid
					+"&token="+token;                                            	       //token
		} catch (Exception e) {
			e.printStackTrace();
		}
		return posturl;
	}

	/**
	 * 发薪成功之后退钱
	 * @param money	提现金额
	 * @param seq	交易流水号
	 * @param jobresumeid	职位投递ID
	 * @param content	金额 用户、 公司名称
	 * @param pw	支付密码
	 */
	public static String getBackpay_YE(Double money,String seq,String jobresumeid,String content,String pw,Context context){
		String posturl = null;
		JSONObject json = new JSONObject();
		try {
			json.put("money", money);
			json.put("seq", seq);
			json.put("jobresumeid", jobresumeid);
			json.put("content", content);
			// As in getpayUrlPay, pw ends up in DefineUtil.json_DJQ, not in the URL.
			json.put("pw", pw);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Replaces any body left in json_DJQ, the same field the pay methods write.
		DefineUtil.json_DJQ = json;
		try {
			String source = "android";
			String corpId = SharedPreferencesUtils.getString(context, "USER_CORPID", null);
			String token = SharedPreferencesUtils.getString(context, "USER_TOKEN", null);

			// Ends at the token, so this URL carries no data parameter and the body exists only in
			// json_DJQ.
			posturl = DefineUtil.ACCOUNT_ALIBACKPAY_YE+"?v=" +DefineUtil.VersonCode                //版本号
					+"&source="+source                                                       //传送手机类型
					+"&corpid="+corpId											             //corpid
					+"&token="+token;                                                        //token
		} catch (Exception e) {
			e.printStackTrace();
		}
		return posturl;
	}
}
