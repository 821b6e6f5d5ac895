// Stand-in for the backend: main protocol wallet endpoints (account/*: balance, trades, bank cards, pay password,
// vouchers). The balance is the corp's "money"; every movement is a trade in
// list "trades" {id, corpid, type 1 充值 / 2 提现 / 3 工资 / 5,6 保险, amount, state "0" pending / "1" done / "-1" failed,
// time, tradeno, way, jobname, users, coupon}; the pay password is the corp's "paypw".
package com.dalvilor.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainWalletApi implements Route {
	private static final String[] TYPES = { "", "充值", "提现", "发工资", "", "购买保险", "保险退款" };
	private final String name;

	MainWalletApi(String name) {
		this.name = name;
	}

	static void register(StubServer s) {
		for (String n : new String[] { "walletinfo", "records", "rechargerecord", "cashoutrecord", "payrecord",
				"traderecords", "tradeDetail", "tradeinsdetail", "getbanks", "addbank", "delbank",
				"yinlianrecharge", "corpalirecharge", "cashout", "checkpw", "setpw", "findpw",
				"changepw", "couponrecords", "coupondetail" }) {
			s.route("account/" + n, new MainWalletApi(n));
		}
	}

	public JSONObject handle(Req req) throws Exception {
		Store st = req.store;
		JSONObject d = req.data();
		JSONObject c = req.login();
		String id = c.getString("corpid");
		List<JSONObject> trades = Store.where(st.list("trades"), "corpid", id);
		List<JSONObject> cards = Store.where(st.list("bankcards"), "corpid", id);
		switch (name) {
		case "walletinfo":
			double freeze = 0;
			for (JSONObject t : Store.where(Store.where(trades, "type", "2"), "state", "0")) {
				freeze += t.getDouble("amount");
			}
			JSONObject r = StubServer.ok().put("walletinfo", new JSONObject().put("fund", fmt(money(c))).put("freeze", fmt(freeze)))
					.put("bankisadd", cards.isEmpty() ? "0" : "1");
			return cards.isEmpty() ? r : r.put("bankcard", cards.get(0));
		case "records":
			JSONArray rows = new JSONArray();
			List<JSONObject> all = new ArrayList<JSONObject>(trades);
			Collections.reverse(all);
			int size = d.optInt("size", 20), from = (d.optInt("page", 1) - 1) * size;
			for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
				JSONObject t = all.get(i);
				String type = t.getString("type"), text = TYPES[Integer.parseInt(type)];
				rows.put(new JSONObject().put("id", t.get("id")).put("type", type).put("text", t.optString("jobname", text))
						.put("businesstext", text).put("fee", fmt(t.getDouble("amount"))).put("tradetime", t.get("time"))
						.put("tradeway", t.optString("way")).put("tradeaccount", t.optString("way")).put("tltradeno", t.get("tradeno"))
						.put("couponamount", t.optString("coupon", "0")).put("status", t.get("state"))
						.put("statustext", text + state(t)).put("imgurl", ""));
			}
			return StubServer.ok().put("accountlist", rows);
		case "rechargerecord":
		case "cashoutrecord":
		case "payrecord":
		case "traderecords":
			JSONObject t = find(trades, "id", d.optString("id"));
			if (t == null) {
				return StubServer.fail("交易不存在");
			}
			return StubServer.ok().put("detailinfo", new JSONObject().put("tradeno", t.get("tradeno")).put("tradestatus", t.get("state"))
					.put("tradetypetext", TYPES[t.getInt("type")]).put("tradetime", t.get("time"))
					.put("fee", fmt(t.getDouble("amount"))).put("imgurl", ""));
		case "tradeDetail":
		case "tradeinsdetail":
			t = "tradeDetail".equals(name) ? find(trades, "tradeno", d.optString("tradeno")) : find(trades, "id", d.optString("tradeid"));
			if (t == null) {
				return StubServer.fail("交易不存在");
			}
			JSONObject info = new JSONObject().put("jobname", t.optString("jobname")).put("userlist", t.optJSONArray("users") == null ? new JSONArray() : t.getJSONArray("users"))
					.put("totalsalary", fmt(t.getDouble("amount"))).put("totalcoupon", t.optString("coupon", "0"));
			JSONObject out = StubServer.ok().put("tradeDetail".equals(name) ? "data" : "instradedetail", info);
			// the older TradeDetailActivity reads the same rows as "tradelist"
			return "tradeDetail".equals(name) ? out.put("tradelist", info.get("userlist")) : out;
		case "getbanks":
			return StubServer.ok().put("banks", new JSONArray(cards));
		case "addbank":
			if (!code(st, c, "5", d.optString("code"))) {
				return StubServer.fail("验证码错误");
			}
			JSONObject bank = find(st.dicts.get("7"), "value", d.optString("bankid"));
			JSONObject city = find(st.cities, "cityid", d.optString("cityid"));
			if (bank == null || city == null || d.optString("bankno").length() < 12) {
				return StubServer.fail("银行卡信息不完整");
			}
			st.list("bankcards").add(new JSONObject().put("bankcardid", st.newId()).put("corpid", id).put("bankid", d.getString("bankid"))
					.put("bankname", bank.getString("name")).put("banklogo", "").put("bankno", d.getString("bankno"))
					.put("cityid", city.getString("cityid")).put("cityname", city.getString("cityname")).put("name", d.optString("name")));
			return StubServer.ok().put("msg", "添加成功");
		case "delbank":
			JSONObject card = find(cards, "bankcardid", d.optString("bankcardid"));
			if (card == null) {
				return StubServer.fail("银行卡不存在");
			}
			st.list("bankcards").remove(card);
			return StubServer.ok();
		case "yinlianrecharge":
		case "corpalirecharge":
			double amount = d.optDouble("money", 0);
			if (!seq(st, id, d.optString("seq")) || !(amount > 0)) {
				return StubServer.fail("充值信息有误");
			}
			t = trade(st, id, "1", amount, "0", "yinlianrecharge".equals(name) ? "中国银联" : "支付宝");
			return StubServer.ok().put("serialno", t.get("tradeno")).put("orderid", "UP" + t.get("tradeno"));
		case "success":
		case "couponcancel":
			t = find(trades, "tradeno", d.optString("serialno"));
			if (t == null || !"0".equals(t.getString("state"))) {
				return StubServer.fail("交易不存在或已处理");
			}
			t.put("state", "success".equals(name) ? "1" : "-1");
			if ("success".equals(name)) {
				c.put("money", fmt(money(c) + t.getDouble("amount")));
				MainMessageApi.notify(st, id, "CORPMONEY_RECHARGE_SUCCESS", t.getString("id"), "充值", "您已成功充值" + fmt(t.getDouble("amount")) + "元");
			}
			return StubServer.ok().put("msg", "success".equals(name) ? "充值成功" : "充值已取消");
		case "cashout":
			amount = d.optDouble("money", 0);
			card = find(cards, "bankcardid", d.optString("bankcardid"));
			if (card == null) {
				card = find(cards, "bankno", d.optString("bankcardid")); // a card of the older list (2049) goes by its number
			}
			if (!c.has("paypw")) {
				return StubServer.fail("请先设置支付密码");
			} else if (!c.getString("paypw").equals(d.optString("pw"))) {
				return StubServer.fail("支付密码错误");
			} else if (card == null || !seq(st, id, d.optString("seq"))) {
				return StubServer.fail("提现信息有误");
			} else if (!(amount > 0) || amount > money(c) + 0.001) {
				return StubServer.fail("余额不足！");
			}
			c.put("money", fmt(money(c) - amount));
			String no = card.getString("bankno");
			trade(st, id, "2", amount, "0", card.getString("bankname") + " 尾号" + no.substring(no.length() - 4));
			return StubServer.ok().put("msg", "提现申请已提交");
		case "checkpw":
			return StubServer.ok().put("isset", c.has("paypw") ? "1" : "0");
		case "setpw":
		case "findpw":
			String pw = d.optString("setpw".equals(name) ? "pw" : "newpw");
			if (!code(st, c, "setpw".equals(name) ? "4" : "3", d.optString("code"))) {
				return StubServer.fail("验证码错误");
			}
			return setPw(c, pw, d.optString("pwconfirm"));
		case "changepw":
			if (!d.optString("oldpw").equals(c.optString("paypw", null))) {
				return StubServer.fail("原支付密码错误");
			}
			return setPw(c, d.optString("newpw"), d.optString("pwconfirm"));
		case "couponrecords":
			double total = 0;
			List<JSONObject> coupons = Store.where(st.list("coupons"), "corpid", id);
			for (JSONObject q : Store.where(coupons, "status", "1")) {
				total += q.getDouble("amount") * q.optInt("quantity", 1);
			}
			return StubServer.ok().put("totalamount", fmt(total)).put("detail", new JSONArray(coupons));
		default:
			JSONObject q = find(Store.where(st.list("coupons"), "corpid", id), "id", d.optString("id"));
			return q == null ? StubServer.fail("代金券不存在")
					: StubServer.ok().put("detail", new JSONArray(Store.where(st.list("couponuses"), "couponid", d.optString("id"))));
		}
	}

	private static JSONObject setPw(JSONObject c, String pw, String confirm) throws Exception {
		if (!pw.matches("[A-Za-z0-9]{6,15}")) {
			return StubServer.fail("请输入6-15位大小写字母、数字任意组合！");
		} else if (!pw.equals(confirm)) {
			return StubServer.fail("两次密码输入不匹配");
		}
		c.put("paypw", pw).put("hascashpwd", "1");
		return StubServer.ok();
	}

	/** The platform's handling of a submitted withdrawal: paid out ("1"), or failed ("-1", the amount goes back to the balance). */
	public static void cashoutDone(Store st, String tradeid, boolean paid) throws Exception {
		synchronized (st) {
			JSONObject t = find(Store.where(st.list("trades"), "type", "2"), "id", tradeid), c = st.corps.get(t.getString("corpid"));
			t.put("state", paid ? "1" : "-1");
			if (!paid) {
				c.put("money", fmt(money(c) + t.getDouble("amount")));
			}
			MainMessageApi.notify(st, c.getString("corpid"), paid ? "CORPMONEY_CASHOUT_SUCCESS" : "CORPMONEY_CASHOUT_FAILURE", tradeid, "提现",
					(paid ? "您的提现已到账：" : "您的提现失败，已退回余额：") + fmt(t.getDouble("amount")) + "元");
		}
	}

	static JSONObject trade(Store st, String corpid, String type, double amount, String state, String way) throws Exception {
		JSONObject t = new JSONObject().put("id", st.newId()).put("corpid", corpid).put("type", type).put("amount", amount)
				.put("state", state).put("time", String.valueOf(System.currentTimeMillis())).put("way", way);
		st.list("trades").add(t.put("tradeno", "T" + t.get("id")));
		return t;
	}

	/** The latest SMS code sent to the corp's phone for this purpose matches (and is used up). */
	private static boolean code(Store st, JSONObject c, String btype, String code) {
		List<JSONObject> sent = Store.where(Store.where(st.list("phonecodes"), "phone", c.optString("phone")), "btype", btype);
		return !sent.isEmpty() && sent.get(sent.size() - 1).optString("code").equals(code) && st.list("phonecodes").remove(sent.get(sent.size() - 1));
	}

	/** A sequence number issued to this corp and not used yet. */
	private static boolean seq(Store st, String corpid, String seq) throws Exception {
		return MainSalaryApi.seqOk(st.corps.get(corpid), new JSONObject().put("seq", seq));
	}

	private static JSONObject find(List<JSONObject> l, String key, String value) {
		List<JSONObject> r = l == null ? l : Store.where(l, key, value);
		return r == null || r.isEmpty() ? null : r.get(0);
	}

	private static String state(JSONObject t) {
		String s = t.optString("state");
		return "1".equals(s) ? "成功" : "-1".equals(s) ? "失败" : "2".equals(t.optString("type")) ? "处理中" : "待支付";
	}

	private static double money(JSONObject c) {
		return Double.parseDouble(c.optString("money", "0"));
	}

	private static String fmt(double v) {
		return String.format("%.2f", v);
	}
}
