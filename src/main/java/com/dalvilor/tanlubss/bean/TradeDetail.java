/*
 * Read-only trade row: id, note number, user name, head image, phone, pay and coupon pay. Amounts
 * stay strings.
 */
package com.dalvilor.tanlubss.bean;

public class TradeDetail {
	private String id;
	private String salarynoteno;
	private String username;
	private String userheaderimg;
	private String phone;
	private String pay;
	private String couponpay;
	public String getId() {
		return id;
	}
	public String getSalarynoteno() {
		return salarynoteno;
	}
	public String getUsername() {
		return username;
	}
	public String getUserheaderimg() {
		return userheaderimg;
	}
	public String getPhone() {
		return phone;
	}
	public String getPay() {
		return pay;
	}
	public String getCouponpay() {
		return couponpay;
	}
}
