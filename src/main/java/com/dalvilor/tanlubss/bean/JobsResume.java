/*
 * Read-only title, icon, salary, settletype and publish date of a job, all strings, with no
 * setters or constructor beyond the default.
 */
package com.dalvilor.tanlubss.bean;

public class JobsResume {
	private String title;
	private String icon;
	private String salary;
	private String settletype;
	private String publishdate;
	public String getTitle() {
		return title;
	}
	public String getIcon() {
		return icon;
	}
	public String getSalary() {
		return salary;
	}
	public String getSettletype() {
		return settletype;
	}
	public String getPublishdate() {
		return publishdate;
	}
}
