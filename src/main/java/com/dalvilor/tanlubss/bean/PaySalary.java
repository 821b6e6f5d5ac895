/*
 * Holds status, msg and a list of Joblist rows.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class PaySalary {

	public String status;
	public String msg;
	public List<Joblist>  joblist;

}
