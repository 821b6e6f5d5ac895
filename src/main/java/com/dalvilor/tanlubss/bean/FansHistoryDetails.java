/*
 * Holds one record's timestamp, job type, job name, icon and address as strings; toString omits
 * jobname.
 */
package com.dalvilor.tanlubss.bean;

public class FansHistoryDetails {//用户签到提醒
	public String timestamp;
	public String jobtype;
	public String jobname;
	public String icon;
	public String address;
	@Override
	public String toString() {
		return "FansHistoryDetails [timestamp=" + timestamp + ", jobtype="
				+ jobtype + ", icon=" + icon + ", address=" + address + "]";
	}
	
}
