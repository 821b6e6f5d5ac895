/*
 * Private id, day count and list of CancleWorkDates, each read and written only through a getter
 * and setter.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class ResumeInfoCancle {
	
	private String resumeid;
	private String applydaynum;
	private List<CancleWorkDates> workdates;
	public String getResumeid() {
		return resumeid;
	}
	public void setResumeid(String resumeid) {
		this.resumeid = resumeid;
	}
	public String getApplydaynum() {
		return applydaynum;
	}
	public void setApplydaynum(String applydaynum) {
		this.applydaynum = applydaynum;
	}
	/**
	 * The list's accessors are named getCancleDates and setCancleDates rather than after the
	 * workdates field, so code looking for getWorkdates will not find it.
	 */
	public List<CancleWorkDates> getCancleDates() {
		return workdates;
	}
	public void setCancleDates(List<CancleWorkDates> workdates) {
		this.workdates = workdates;
	}


}
