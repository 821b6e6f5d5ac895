/*
 * Serializable record of one person's payment details as strings, with a list of WorkTimeList
 * entries and a private checked flag reached only through its getter and setter.
 */
package com.dalvilor.tanlubss.bean;

import java.io.Serializable;
import java.util.List;

public class PayPeople implements Serializable{

	public String userid;
	public String username;
	public String userphone;
	public String usersex;
	public String userheadimg;
	public String resumeid;
	public String fee;
	public String verifystatus;
	public String verifystatusdesc;
	public String workload;
	public String paycount;
	public List<WorkTimeList> resumedatelist;
	private boolean isChecked;
	
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Serializable non-static inner class; because it holds a reference to its enclosing
	 * PayPeople, serializing a WorkTimeList also writes that PayPeople.
	 */
	public class WorkTimeList implements Serializable{
		public String resumedateid;
		public String worktime;
		public boolean selected;
	}
}
