/*
 * Mutable holder of a work date and four string values: invite, sign, signed and all. Every field
 * has a getter and setter, so it can be parsed from JSON or assembled by hand, and none is
 * converted to a number.
 */
package com.dalvilor.tanlubss.bean;

public class Details {
	private String workdate;
	private String invite;
	private String sign;
	private String signed;
	private String all;
	public String getWorkdate() {
		return workdate;
	}
	public void setWorkdate(String workdate) {
		this.workdate = workdate;
	}
	public String getInvite() {
		return invite;
	}
	public void setInvite(String invite) {
		this.invite = invite;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getSigned() {
		return signed;
	}
	public void setSigned(String signed) {
		this.signed = signed;
	}
	public String getAll() {
		return all;
	}
	public void setAll(String all) {
		this.all = all;
	}
}
