/*
 * Read-only payroll line: job name, work date, user name and head image, pay type, salary, salary
 * time and serial number. All are strings, and salary is not parsed to a number here.
 */
package com.dalvilor.tanlubss.bean;

public class PayrollDetail {
	private String jobname;
	private String workdate;
	private String username;
	private String userheadimg;
	private String paytype;
	private String salary;
	private String salarytime;
	private String serialno;
	public String getJobname() {
		return jobname;
	}
	public String getWorkdate() {
		return workdate;
	}
	public String getUsername() {
		return username;
	}
	public String getUserheadimg() {
		return userheadimg;
	}
	public String getPaytype() {
		return paytype;
	}
	public String getSalary() {
		return salary;
	}
	public String getSalarytime() {
		return salarytime;
	}
	public String getSerialno() {
		return serialno;
	}
}
