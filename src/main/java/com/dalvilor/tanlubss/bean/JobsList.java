/*
 * Four public strings: an id, a name, and begin and end dates kept as unparsed text.
 */
package com.dalvilor.tanlubss.bean;

public class JobsList {

	public String jobid;
	public String jobname;
	public String begindate;
	public String enddate;
}
