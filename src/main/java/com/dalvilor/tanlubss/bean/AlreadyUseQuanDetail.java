/*
 * Holds one used-coupon record as four strings (use time, coupon amount, user name, job name), and
 * toString prints all four.
 */
package com.dalvilor.tanlubss.bean;

public class AlreadyUseQuanDetail {
	public String usedtime;
	public String couponamount;
	public String username;
	public String jobname;
	@Override
	public String toString() {
		return "AlreadyUseQuanDetail [usedtime=" + usedtime
				+ ", couponamount=" + couponamount + ", username=" + username
				+ ", jobname=" + jobname + "]";
	}
	
	

}
