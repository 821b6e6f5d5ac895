/*
 * Five public strings for one dated entry: pay time, work time, fee, status and a check-in count,
 * all printed by toString.
 */
package com.dalvilor.tanlubss.bean;

public class Resumedatelist {
	public String paytime;
	public String worktime;
	public String fee;
	public String status;
	public String checkincount;
	
	@Override
	public String toString() {
		return "Resumedatelist [paytime=" + paytime + ", worktime=" + worktime
				+ ", fee=" + fee + ", status=" + status + ", checkincount="
				+ checkincount + "]";
	}

}
