/*
 * Holds the fields of one job row, all strings except the int hasnotpaytotalnum, with a toString
 * that prints all nine fields.
 */
package com.dalvilor.tanlubss.bean;

public class Joblist {
	
	public String jobid;
	public String jobname;
	public String jobimageurl;
	public String jobtypetext;
	public String salaryfee;
	public String time;
	public String statustext;
	public String status;
	public int hasnotpaytotalnum;
	/**
	 * Fields print in a different order from their declarations, starting with hasnotpaytotalnum.
	 */
	@Override
	public String toString() {
		return "Joblist [hasnotpaytotalnum=" + hasnotpaytotalnum
				+ ", jobimageurl=" + jobimageurl + ", jobid=" + jobid
				+ ", jobname=" + jobname + ", jobtypetext=" + jobtypetext
				+ ", salaryfee=" + salaryfee + ", status=" + status
				+ ", statustext=" + statustext + ", time=" + time + "]";
	}

	
}
