/*
 * Carries a status, a message and a job's id, publish date, title, salary and settle type as
 * strings; toString lists all seven.
 */
package com.dalvilor.tanlubss.bean;

public class IssueUnderlineJob {
	public String status;
	public String msg;
	public String jobid;
	public String publishdate;
	public String title;
	public String salary;
	public String settletype;
	
	@Override
	public String toString() {
		return "IssueUnderlineJob [status=" + status + ", msg=" + msg
				+ ", jobid=" + jobid + ", publishdate=" + publishdate
				+ ", title=" + title + ", salary=" + salary + ", settletype="
				+ settletype + "]";
	}
	
}
