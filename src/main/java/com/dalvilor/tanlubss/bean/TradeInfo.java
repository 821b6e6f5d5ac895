/*
 * Read-only trade number, type text, time, status, fee and image URL; fee is a string, so 12.5
 * from JSON arrives as "12.5".
 */
package com.dalvilor.tanlubss.bean;

public class TradeInfo {
	private String tradeno;
	private String tradetypetext;
	private String tradetime;
	private String tradestatus;
	private String fee;
	private String imgurl;
	public String getTradeno() {
		return tradeno;
	}
	public String getTradetypetext() {
		return tradetypetext;
	}
	public String getTradetime() {
		return tradetime;
	}
	public String getTradestatus() {
		return tradestatus;
	}
	public String getFee() {
		return fee;
	}
	public String getImgurl() {
		return imgurl;
	}
}
