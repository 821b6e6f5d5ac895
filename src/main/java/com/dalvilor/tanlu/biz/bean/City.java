/*
 * Pairs a city name and int ID with the int FProID, and returns the name as its AddrBase name.
 */
package com.dalvilor.tanlu.biz.bean;

public class City implements AddrBase {

	private String FCityName;
	private int FCityID;
	private int FProID;
	
	public String getFCityName() {
		return FCityName;
	}
	public void setFCityName(String fCityName) {
		FCityName = fCityName;
	}
	public int getFCityID() {
		return FCityID;
	}
	public void setFCityID(int fCityID) {
		FCityID = fCityID;
	}
	public int getFProID() {
		return FProID;
	}
	public void setFProID(int fProID) {
		FProID = fProID;
	}
	/**
	 * Returns the same value as getFCityName.
	 */
	@Override
	public String getAddrName() {
		return FCityName;
	}
}
