/*
 * Read-only url and desc strings, set only by reflection.
 */
package com.dalvilor.tanlubss.bean;

public class Url {
	private String url;
	private String desc;
	public String getUrl() {
		return url;
	}
	public String getDesc() {
		return desc;
	}
}
