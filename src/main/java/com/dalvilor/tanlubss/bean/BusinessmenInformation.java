/*
 * Wraps a status, a message and one BusinessmenInformationCorpinfo, and prints all three through
 * toString.
 */
package com.dalvilor.tanlubss.bean;

public class BusinessmenInformation {
	public String status;
	public String msg;
	public BusinessmenInformationCorpinfo corpinfo;
	
	

	@Override
	public String toString() {
		return "BusinessmenInformation [status=" + status + ", msg=" + msg
				+ ", corpinfo=" + corpinfo + "]";
	}

}
