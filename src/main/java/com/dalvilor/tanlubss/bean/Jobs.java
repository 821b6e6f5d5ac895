/*
 * Adds salarynum, needcount, signed, waitsign and sign to the inherited row; sign alone has a
 * setter, so it can be updated after parsing.
 */
package com.dalvilor.tanlubss.bean;

/**
 * A job/list row as WorksManageActivity reads it: the JobManagerList row with its counts.
 */
public class Jobs extends JobManagerList {
	private String salarynum;
	private String needcount;
	private String signed;
	private String waitsign;
	private String sign;
	public String getSalarynum() {
		return salarynum;
	}
	public String getNeedcount() {
		return needcount;
	}
	public String getSigned() {
		return signed;
	}
	public String getWaitsign() {
		return waitsign;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
}
