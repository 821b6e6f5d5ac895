/*
 * Describes one work date with its ids, check-in count, payment values and lists of check-in times
 * and addresses, plus a selection flag; all members are plain accessors that store and return
 * values unchanged.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class CancleWorkDates {
	private String workdate;
	private String resumedateid;
	private String checkinnum;
	private String canselect;
	/**
	 * A boxed Boolean initialised to false, so it stays non-null until someone passes null to
	 * setIsChecked; after that, unboxing getIsChecked() into a boolean throws
	 * NullPointerException.
	 */
	private Boolean isChecked=false;
	private String paidmoney;
	private String haspay;
	/**
	 * checkintime and checkinaddress are separate lists, and nothing here keeps their sizes or
	 * order in step.
	 */
	private List<String>checkintime;
	private List<String>checkinaddress;
	public String getPaidmoney() {
		return paidmoney;
	}
	public void setPaidmoney(String paidmoney) {
		this.paidmoney = paidmoney;
	}
	public Boolean getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getResumedateid() {
		return resumedateid;
	}
	public void setResumedateid(String resumedateid) {
		this.resumedateid = resumedateid;
	}
	public String getCanselect() {
		return canselect;
	}
	public void setCanselect(String canselect) {
		this.canselect = canselect;
	}
	public String getWorkdate() {
		return workdate;
	}
	public void setWorkdate(String workdate) {
		this.workdate = workdate;
	}
	public String getCheckinnum() {
		return checkinnum;
	}
	public void setCheckinnum(String checkinnum) {
		this.checkinnum = checkinnum;
	}
	public String getHaspay() {
		return haspay;
	}
	public void setHaspay(String haspay) {
		this.haspay = haspay;
	}
	public List<String> getCheckintime() {
		return checkintime;
	}
	public void setCheckintime(List<String> checkintime) {
		this.checkintime = checkintime;
	}
	public List<String> getCheckinaddress() {
		return checkinaddress;
	}
	public void setCheckinaddress(List<String> checkinaddress) {
		this.checkinaddress = checkinaddress;
	}
	
}
