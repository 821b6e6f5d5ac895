/*
 * Serializable city id and name, so it can travel in Intent extras or Bundles.
 */
package com.dalvilor.tanlubss.bean;

import java.io.Serializable;

public class ChooseCity implements Serializable {
	private String cityid;
	private String cityname;
	public String getCityid() {
		return cityid;
	}
	public String getCityname() {
		return cityname;
	}
}
