/*
 * Builds the request addresses for wallet, bank-card, transaction and voucher calls. Each public
 * method picks an endpoint path from DefineUtil and hands name/value pairs to build. build folds
 * the pairs into a JSON object, URL-encodes it as the data parameter and appends it to the common
 * query that address makes from the version, source, corpid and token. cashOut alone keeps its
 * parameters out of the address. It leaves them in the static DefineUtil.json_DJQ, which is state
 * shared with whatever sends the request.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 钱包、银行卡、交易记录、代金券的接口地址
 */
public class MoneyManageUrl {

	/**
	 * 拼接地址：path?v=..&source=android&corpid=..&token=..&data=JSON（键值成对传入）
	 */
	static String build(String path, Context context, Object... keyValues) {
		// Any failure returns null instead of an address. That includes an odd number of items,
		// where keyValues[i + 1] is out of range, and a key that is not a String, which fails the
		// cast.
		try {
			JSONObject json = new JSONObject();
			for (int i = 0; i < keyValues.length; i += 2) {
				json.put((String) keyValues[i], keyValues[i + 1]);
			}
			// With org.json, a null value is left out of the JSON. For example, deleteBank("7")
			// appends data=%7B%22bankcardid%22%3A%227%22%7D.
			return address(path, context) + "&data=" + URLEncoder.encode(json.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 不带 data 的地址：path?v=..&source=android&corpid=..&token=.. */
	static String address(String path, Context context) {
		// The corpid and token are read from preferences on every call, so a token saved at login
		// shows up at once. If nothing is saved, string concatenation puts the text null into the
		// address.
		return path + "?v=" + DefineUtil.VersonCode + "&source=android"
				+ "&corpid=" + SharedPreferencesUtils.getString(context, "USER_CORPID", null)
				+ "&token=" + SharedPreferencesUtils.getString(context, "USER_TOKEN", null);
	}

	/** 钱包信息 */
	public static String getMoney(Context context) {
		return build(DefineUtil.ACCOUNT_WALLETINFO, context);
	}

	/** 交易记录 */
	public static String getMoneyAccount(int page, int size, Context context) {
		// Page and size go in as numbers, so the JSON carries them unquoted.
		return build(DefineUtil.ACCOUNT_RECORDS, context, "page", page, "size", size);
	}

	/** 交易详情：1 充值，2 提现，其他为预缴等交易 */
	public static String getTradeInfo(String id, int type, Context context) {
		// A type of 1 picks the recharge path, 2 the cash-out path, and any other value, such as
		// 3, the general trade path. The type is also sent inside data.
		String path = type == 1 ? DefineUtil.ACCOUNT_RECHARGERECORD : type == 2 ? DefineUtil.ACCOUNT_CASHOUTRECORD : DefineUtil.ACCOUNT_TRADERECORDS;
		return build(path, context, "id", id, "type", type);
	}

	/** 工资交易明细 */
	public static String getTradeDetail(String tradeno, int page, int size, Context context) {
		return build(DefineUtil.ACCOUNT_TRADEDETAIL, context, "tradeno", tradeno, "page", page, "size", size);
	}

	/** 保险交易明细 */
	public static String getInsureTradeDetail(String tradeid, int page, int size, Context context) {
		return build(DefineUtil.ACCOUNT_TRADEINSDETAIL, context, "tradeid", tradeid, "page", page, "size", size);
	}

	/** 银行卡列表 */
	public static String getBanks(Context context) {
		return build(DefineUtil.ACCOUNT_GETBANKS, context);
	}

	/** 添加银行卡 */
	public static String addBank(String cityid, String bankid, String bankno, String name, String code, Context context) {
		return build(DefineUtil.ACCOUNT_ADDBANK, context, "cityid", cityid, "bankid", bankid, "bankno", bankno, "name", name, "code", code);
	}

	/** 删除银行卡 */
	public static String deleteBank(String bankcardid, Context context) {
		return build(DefineUtil.ACCOUNT_DELBANK, context, "bankcardid", bankcardid);
	}

	/** 交易流水号 */
	public static String getSeq(Context context) {
		return build(DefineUtil.ACCOUNT_GETSEQ, context);
	}

	/** 提现：支付密码不进地址，请求参数存入 DefineUtil.json_DJQ（datePostForParams 作请求体发出） */
	public static String cashOut(String seq, String pw, String bankcardid, Double money, Context context) {
		try {
			// The assignment runs only after every put succeeds. If one throws, json_DJQ keeps
			// whatever it held before.
			DefineUtil.json_DJQ = new JSONObject().put("seq", seq).put("pw", pw).put("bankcardid", bankcardid).put("money", money);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the bare address is returned, so pw never appears in the URL.
		return address(DefineUtil.ACCOUNT_CASHOUT, context);
	}

	/** 支付结果回调：1 成功，0 失败 */
	public static String getBack(String serialno, int status, Context context) {
		// A status of 1 goes to the success path and any other value to the error path. The status
		// is sent in data either way.
		return build(status == 1 ? DefineUtil.ACCOUNT_SUCCESS : DefineUtil.ACCOUNT_ERROR, context, "serialno", serialno, "status", status);
	}

	/** 撤销保险交易 */
	public static String getBackCancel(String serialno, int status, Context context) {
		// This always uses the insurance-cancel path, whatever the status.
		return build(DefineUtil.INSURANCE_CANCELINSPAY, context, "serialno", serialno, "status", status);
	}

	/** 代金券列表 */
	public static String voucherUrl(int page, int size, Context context) {
		return build(DefineUtil.VOUCHER, context, "page", page, "size", size);
	}

	/** 代金券使用明细 */
	public static String AlreadyUseQuanUrl(String id, int page, int size, Context context) {
		return build(DefineUtil.ALREADY_QUAN, context, "id", id, "page", page, "size", size);
	}
}
