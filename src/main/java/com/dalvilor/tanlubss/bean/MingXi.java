/*
 * Read-only name, time, money and success strings for one entry; money is not parsed.
 */
package com.dalvilor.tanlubss.bean;

public class MingXi {
	private String name;
	private String time;
	private String money;
	private String success;
	public String getName() {
		return name;
	}
	public String getTime() {
		return time;
	}
	public String getMoney() {
		return money;
	}
	public String getSuccess() {
		return success;
	}
}
