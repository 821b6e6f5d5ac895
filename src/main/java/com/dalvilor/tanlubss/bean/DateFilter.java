package com.dalvilor.tanlubss.bean;

public class DateFilter {
	public String date;
	public String resumedateid;
	public String signstatus;
	public String arrivalstatus;
	public String applystatus;
	public String canbreaksign;
	public String cancontinuesign;
	/**
	 * Starts false, while all the String fields start null.
	 */
	public boolean dateChecked = false;
}
