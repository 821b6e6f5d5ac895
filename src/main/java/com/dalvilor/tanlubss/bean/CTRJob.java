/*
 * Job id and title with begin and end dates, kept as unparsed strings.
 */
package com.dalvilor.tanlubss.bean;

public class CTRJob {
	private String jobid;
	private String title;
	private String begindate;
	private String enddate;
	public String getJobid() {
		return jobid;
	}
	public String getTitle() {
		return title;
	}
	public String getBegindate() {
		return begindate;
	}
	public String getEnddate() {
		return enddate;
	}
}
