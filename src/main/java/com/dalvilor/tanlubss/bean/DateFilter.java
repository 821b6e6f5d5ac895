package com.dalvilor.tanlubss.bean;

import java.util.List;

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

	/** The position of the first real date in the list, skipping "无" placeholders, or -1. */
	public static int firstDated(List<DateFilter> list) {
		for (int i = 0; i < list.size(); i++) {
			if (!"无".equals(list.get(i).date)) {
				return i;
			}
		}
		return -1;
	}
}
