/*
 * Holds an int province ID, a name, a string FID and FCirCleName, and returns the name as its
 * AddrBase name.
 */
package com.dalvilor.tanlu.biz.bean;

public class Province implements AddrBase {
	
	private int FProID;
	private String FProName;
	/**
	 * A String, unlike the int FProID, so the two IDs do not share a type.
	 */
	private String FID;
	private String FCirCleName;
	public int getFProID() {
		return FProID;
	}
	public void setFProID(int fProID) {
		FProID = fProID;
	}
	public String getFProName() {
		return FProName;
	}
	public void setFProName(String fProName) {
		FProName = fProName;
	}

	@Override
	public String getAddrName() {
		return FProName;
	}
	public String getFID() {
		return FID;
	}
	public void setFID(String FID) {
		this.FID = FID;
	}
	public String getFCirCleName() {
		return FCirCleName;
	}
	public void setFCirCleName(String FCirCleName) {
		this.FCirCleName = FCirCleName;
	}
	
	
}
