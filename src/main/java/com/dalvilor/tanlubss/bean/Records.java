/*
 * A date string with its list of Checkins entries; toString prints both.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class Records {

	public String date;
	public List<Checkins> checkins;
	@Override
	public String toString() {
		return "Records [date=" + date + ", checkins=" + checkins + "]";
	}

	
}
