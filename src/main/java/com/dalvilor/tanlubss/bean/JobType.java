/*
 * Serializable record holding two strings, name and value, a remark string, and two int fields,
 * isuse and order.
 */
package com.dalvilor.tanlubss.bean;

import java.io.Serializable;

public class JobType implements Serializable{
	public String name;
	public String value;
	public String remark;
	public int isuse;
	public int order;
}
