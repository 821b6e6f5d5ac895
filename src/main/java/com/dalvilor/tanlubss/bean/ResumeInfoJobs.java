/*
 * Six private fields, five strings and a list of date strings, each read and written only through
 * its own getter and setter. None of the accessors checks or copies its value.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class ResumeInfoJobs {

	private String resumeid;
	private String resumestatus;
	private String resumedate;
	private String resumestatustext;
	private String applydaynum;
	private List<String> dates;
	
	/**
	 * Returns the stored list itself, so a caller that modifies the result changes this object's
	 * dates.
	 */
	public List<String> getDates() {
		return dates;
	}
	/**
	 * Stores the given reference as is; passing null leaves dates null.
	 */
	public void setDates(List<String> dates) {
		this.dates = dates;
	}
	public String getResumestatus() {
		return resumestatus;
	}
	public void setResumestatus(String resumestatus) {
		this.resumestatus = resumestatus;
	}
	public String getResumeid() {
		return resumeid;
	}
	public void setResumeid(String resumeid) {
		this.resumeid = resumeid;
	}
	
	public String getResumedate() {
		return resumedate;
	}
	public void setResumedate(String resumedate) {
		this.resumedate = resumedate;
	}
	
	public String getResumestatustext() {
		return resumestatustext;
	}
	public void setResumestatustext(String resumestatustext) {
		this.resumestatustext = resumestatustext;
	}
	/**
	 * The day count stays text, so no numeric check is made on it here.
	 */
	public String getApplydaynum() {
		return applydaynum;
	}
	public void setApplydaynum(String applydaynum) {
		this.applydaynum = applydaynum;
	}
	
	
}
