/*
 * Holds an int ID and a name, and returns the name as its AddrBase name, like City and Province.
 */
package com.dalvilor.tanlu.biz.bean;

public class Hangye implements AddrBase {

	private int FID;	//行业ID
	private String FName;	//行业名称
	
	public int getFID() {
		return FID;
	}
	public void setFID(int fID) {
		FID = fID;
	}
	public String getFName() {
		return FName;
	}
	public void setFName(String fName) {
		FName = fName;
	}
	@Override
	public String getAddrName() {
		return FName;
	}
}
