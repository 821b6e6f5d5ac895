package com.dalvilor.tanlubss.bean;

import java.io.Serializable;

/**
 * Serializable, with both values private and reached only through the accessors below.
 */
public class Resumedatecheckinlist implements Serializable{
	
	/**
	 * checkindate is a String, and no date format is enforced.
	 */
	private String checkindate;
	private String checkinaddress;
	/**
	 * @return the checkindate
	 */
	public String getCheckindate() {
		return checkindate;
	}
	/**
	 * @param checkindate the checkindate to set
	 */
	public void setCheckindate(String checkindate) {
		this.checkindate = checkindate;
	}
	/**
	 * @return the checkinaddress
	 */
	public String getCheckinaddress() {
		return checkinaddress;
	}
	/**
	 * @param checkinaddress the checkinaddress to set
	 */
	public void setCheckinaddress(String checkinaddress) {
		this.checkinaddress = checkinaddress;
	}

}
