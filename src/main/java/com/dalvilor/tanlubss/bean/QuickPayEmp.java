/*
 * Holds status, msg and a list of Items entries.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class QuickPayEmp {
	
	public String status;
	public String msg;
	public List<Items> items;
}
