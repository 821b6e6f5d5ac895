package com.dalvilor.tanlubss.bean;

import java.util.List;

public class ToPaySa {

	/**
	 * totalnum and fee are numeric, but nothing here ties them to the size or contents of paylist.
	 */
	public int totalnum;
	public double fee;
	public String paymethod;
	public List<ToPay> paylist;
	public String status;
	public String msg;
	public String jobstarttime;
	public String jobendtime;
	@Override
	public String toString() {
		return "ToPaySa [status=" + status + ", msg=" + msg + ", totalnum="
				+ totalnum + ", fee=" + fee + ", paymethod=" + paymethod
				+ ", paylist=" + paylist + ", jobstarttime=" + jobstarttime
				+ ", jobendtime=" + jobendtime + "]";
	}

	
	
}
