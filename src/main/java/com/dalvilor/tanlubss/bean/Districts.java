/*
 * District id and name, read-only once filled by reflection.
 */
package com.dalvilor.tanlubss.bean;

public class Districts {
	private String districtid;
	private String districtname;
	public String getDistrictid() {
		return districtid;
	}
	public String getDistrictname() {
		return districtname;
	}
}
