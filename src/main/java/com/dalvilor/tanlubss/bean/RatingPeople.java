/*
 * Flat record of twelve public strings for one person: ids, contact details, salary, verification
 * status, and work amounts.
 */
package com.dalvilor.tanlubss.bean;

public class RatingPeople {
	public String userid;
	public String username;
	public String userheadimg;
	public String resumeid;
	public String tradeno;
	public String userphone;
	public String salary;
	public String verifystatus;
	public String verifystatusdesc;
	public String usersex;
	public String workload;
	public String workdays;
	

}
