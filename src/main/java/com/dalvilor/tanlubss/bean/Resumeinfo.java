/*
 * Holds a list of work date strings, a list of Records, and status strings.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class Resumeinfo {
	
	public List<String> workdates;
	public List<Records> records;
	public String status;
	public String statustext;
	/**
	 * statustext is left out of the printed form; records print through each Records' toString.
	 */
	@Override
	public String toString() {
		return "Resumeinfo [status=" + status + ", workdates=" + workdates
				+ ", records=" + records + "]";
	}

	
}
