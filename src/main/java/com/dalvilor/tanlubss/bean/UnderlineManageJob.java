/*
 * One job row of eleven string fields, with counts and the overdue flag also kept as text.
 */
package com.dalvilor.tanlubss.bean;

public class UnderlineManageJob {

	public String id;
	public String title;
	public String salary;
	public String publishdate;
	public String settletype;
	public String jobtype;
	public String salarynum;
	public String employeenum;
	public String icon;
	public String isoverdue;
	public String overduedesc;
	/**
	 * Prints only the first five fields; jobtype, the two counts, icon and both overdue fields are
	 * left out.
	 */
	@Override
	public String toString() {
		return "UnderlineManageJob [id=" + id + ", title=" + title + ", salary="
				+ salary + ", publishdate=" + publishdate + ", settletype="
				+ settletype + "]";
	}

	
	
	
}
