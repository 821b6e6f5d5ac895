/*
 * A mutable record of one money entry, with an int ID and type, a double amount, and string dates,
 * status, memo and plan name; nothing is parsed or validated.
 */
package com.dalvilor.tanlu.biz.bean;

public class Caiwu {

	/**
	 * Numeric fields default to 0 and strings to null until their setters run.
	 */
	private int FID;
	private String FDate;
	private String FName;
	private String FStatus;
	private String FMemo;
	private String FOpTime;
	private String FWorkPlanName;
	private int FType;
	/**
	 * Kept as a double here, while CaiwuDetail carries its amount as a String.
	 */
	private double FMoney;

	public String getFDate() {
		return FDate;
	}

	public void setFDate(String fDate) {
		FDate = fDate;
	}

	public double getFMoney() {
		return FMoney;
	}

	public void setFMoney(double fMoney) {
		FMoney = fMoney;
	}

	public int getFID() {
		return FID;
	}

	public void setFID(int fID) {
		FID = fID;
	}

	public String getFStatus() {
		return FStatus;
	}

	public void setFStatus(String fStatus) {
		FStatus = fStatus;
	}

	public int getFType() {
		return FType;
	}

	public void setFType(int fType) {
		FType = fType;
	}

	public String getFMemo() {
		return FMemo;
	}

	public void setFMemo(String fMemo) {
		FMemo = fMemo;
	}

	public String getFOpTime() {
		return FOpTime;
	}

	public void setFOpTime(String fOpTime) {
		FOpTime = fOpTime;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public String getFWorkPlanName() {
		return FWorkPlanName;
	}

	public void setFWorkPlanName(String fWorkPlanName) {
		FWorkPlanName = fWorkPlanName;
	}
}
