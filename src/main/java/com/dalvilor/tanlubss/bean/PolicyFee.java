/*
 * Two private strings, policyfee and days, each behind a plain getter and setter; no parsing
 * happens here.
 */
package com.dalvilor.tanlubss.bean;

public class PolicyFee {
	
	
	private String policyfee;
	private String days;
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getPolicyfee() {
		return policyfee;
	}
	public void setPolicyfee(String policyfee) {
		this.policyfee = policyfee;
	}

}
