/*
 * Read-only summary row of a job: id, title, icon, category, pay, settlement, publish date, page
 * views and status. Jobs extends it, and JsonUtils fills the fields of both classes from one
 * object.
 */
package com.dalvilor.tanlubss.bean;

public class JobManagerList {
	private String id;
	private String title;
	private String icon;
	private String gategory;
	private String salary;
	private String settletype;
	private String publishdate;
	private String pageview;
	/**
	 * status and statustext are set independently, and nothing here derives one from the other.
	 */
	private String status;
	private String statustext;
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getIcon() {
		return icon;
	}
	public String getGategory() {
		return gategory;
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
	public String getPageview() {
		return pageview;
	}
	public String getStatus() {
		return status;
	}
	public String getStatustext() {
		return statustext;
	}
}
