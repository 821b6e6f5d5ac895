/*
 * Area id and name, filled only by reflection such as JsonUtils.
 */
package com.dalvilor.tanlubss.bean;

public class Areas {
	private String areaid;
	private String areaname;
	public String getAreaid() {
		return areaid;
	}
	public String getAreaname() {
		return areaname;
	}
}
