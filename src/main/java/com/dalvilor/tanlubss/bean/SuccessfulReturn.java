/*
 * Just two strings, status and msg.
 */
package com.dalvilor.tanlubss.bean;

public class SuccessfulReturn{

	public String status;
	public String msg;
	
}
