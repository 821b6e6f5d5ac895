/*
 * Read-only record of one account entry: type and text, image, fee and coupon amount, trade time,
 * way and account, trade number, business text and status. Amounts stay strings, so JSON 12.5
 * arrives as "12.5" and sums need parsing.
 */
package com.dalvilor.tanlubss.bean;

public class MoneyAccount {
	private String id;
	private String type;
	private String text;
	private String imgurl;
	private String fee;
	private String couponamount;
	private String tradetime;
	private String tradeway;
	private String tradeaccount;
	private String tltradeno;
	private String businesstext;
	/**
	 * status and statustext are stored separately, as sent.
	 */
	private String status;
	private String statustext;
	public String getId() {
		return id;
	}
	public String getType() {
		return type;
	}
	public String getText() {
		return text;
	}
	public String getImgurl() {
		return imgurl;
	}
	public String getFee() {
		return fee;
	}
	public String getCouponamount() {
		return couponamount;
	}
	public String getTradetime() {
		return tradetime;
	}
	public String getTradeway() {
		return tradeway;
	}
	public String getTradeaccount() {
		return tradeaccount;
	}
	public String getTltradeno() {
		return tltradeno;
	}
	public String getBusinesstext() {
		return businesstext;
	}
	public String getStatus() {
		return status;
	}
	public String getStatustext() {
		return statustext;
	}
}
