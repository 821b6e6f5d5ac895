/*
 * Reply with count, fee, method, a list of Group items, status, message and job period; fields are
 * public and also have getters.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class PreparePay {

	/**
	 * totalnum and fee are numeric, but nothing here ties them to the size or contents of paylist.
	 */
	public int totalnum;
	/**
	 * If the JSON sends an empty string or null for fee or totalnum, JsonUtils leaves the
	 * primitive at 0, and "3.9" for totalnum becomes 3.
	 */
	public double fee;
	public String paymethod;
	public List<Group> paylist;
	public String status;
	public String msg;
	public String jobstarttime;
	public String jobendtime;
	public String getStatus() {
		return status;
	}
	public String getMsg() {
		return msg;
	}
	public int getTotalnum() {
		return totalnum;
	}
	public double getFee() {
		return fee;
	}
	public String getPaymethod() {
		return paymethod;
	}
	public List<Group> getPaylist() {
		return paylist;
	}
	public String getJobstarttime() {
		return jobstarttime;
	}
	public String getJobendtime() {
		return jobendtime;
	}
	@Override
	public String toString() {
		return "PreparePay [status=" + status + ", msg=" + msg + ", totalnum="
				+ totalnum + ", fee=" + fee + ", paymethod=" + paymethod
				+ ", paylist=" + paylist + ", jobstarttime=" + jobstarttime
				+ ", jobendtime=" + jobendtime + "]";
	}

	
	
}
