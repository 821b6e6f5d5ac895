/*
 * Holds one type entry with an int ID and string code, name, system flag, memo, timestamps and
 * operator ID. It returns its name as its AddrBase name.
 */
package com.dalvilor.tanlu.biz.bean;

public class JobType implements AddrBase {
	private int FID;
	private String FCode;
	private String FName;
	/**
	 * A String, not a boolean, so any text value can be stored.
	 */
	private String FIsSys;
	private String FMemo;
	private String FCreateTime;
	private String FLastTime;
	private String FOperatorID;

	public int getFID() {
		return FID;
	}

	/**
	 * Setters take parameters spelled like the fields, so this. is needed; without it the
	 * assignment would only write the parameter to itself.
	 */
	public void setFID(int FID) {
		this.FID = FID;
	}

	public String getFCode() {
		return FCode;
	}

	public void setFCode(String FCode) {
		this.FCode = FCode;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String FName) {
		this.FName = FName;
	}

	public String getFIsSys() {
		return FIsSys;
	}

	public void setFIsSys(String FIsSys) {
		this.FIsSys = FIsSys;
	}

	public String getFMemo() {
		return FMemo;
	}

	public void setFMemo(String FMemo) {
		this.FMemo = FMemo;
	}

	public String getFCreateTime() {
		return FCreateTime;
	}

	public void setFCreateTime(String FCreateTime) {
		this.FCreateTime = FCreateTime;
	}

	public String getFLastTime() {
		return FLastTime;
	}

	public void setFLastTime(String FLastTime) {
		this.FLastTime = FLastTime;
	}

	public String getFOperatorID() {
		return FOperatorID;
	}

	public void setFOperatorID(String FOperatorID) {
		this.FOperatorID = FOperatorID;
	}

	@Override
	public String getAddrName() {
		return FName;
	}
}
