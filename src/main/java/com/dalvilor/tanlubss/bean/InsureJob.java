/*
 * Job id, name and start and end dates, held as strings with getters only.
 */
package com.dalvilor.tanlubss.bean;

public class InsureJob {
	private String jobid;
	private String jobname;
	private String startdate;
	private String enddate;
	public String getJobid() {
		return jobid;
	}
	public String getJobname() {
		return jobname;
	}
	public String getStartdate() {
		return startdate;
	}
	public String getEnddate() {
		return enddate;
	}
}
