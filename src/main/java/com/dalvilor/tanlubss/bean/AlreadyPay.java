/*
 * Holds a paid-list response: status and message strings, job start and end times, and a list of
 * Paylist entries.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class AlreadyPay {

	public String status;
	public String msg;
	public String jobstarttime;
	public String jobendtime;
	public List<Paylist> paylist;
	
	
	@Override
	public String toString() {
		return "AlreadyPay [status=" + status + ", msg=" + msg
				+ ", jobstarttime=" + jobstarttime + ", jobendtime="
				+ jobendtime + ", paylist=" + paylist + "]";
	}
}
