/*
 * Address text together with district and city names, all strings.
 */
package com.dalvilor.tanlubss.bean;

public class PublishAddress {
	
	public String address;
	public String districtname;
	public String cityname;
}
