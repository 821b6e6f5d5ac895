/*
 * Holds eight string fields for one dated work entry with its amount, hours and status. Every
 * value, amounts and hours included, stays text, so any arithmetic needs the caller to parse it
 * first.
 */
package com.dalvilor.tanlu.biz.bean;

public class CaiwuDetail {

	private String FOpTime;
	private String FWorkDate;
	/**
	 * Unlike Caiwu.FMoney this is a String, so a null or non-numeric value reaches the caller
	 * unchanged.
	 */
	private String FMoney;
	private String FStatus;
	private String FSalaryHour;
	private String FWorkHourConfirm;
	/**
	 * Accessors keep this field's capital L spelling, as getFWorkPLanName and setFWorkPLanName.
	 */
	private String FWorkPLanName;
	private String FStuName;

	public String getFOpTime() {
		return FOpTime;
	}

	public void setFOpTime(String fOpTime) {
		FOpTime = fOpTime;
	}

	public String getFWorkDate() {
		return FWorkDate;
	}

	public void setFWorkDate(String fWorkDate) {
		FWorkDate = fWorkDate;
	}

	public String getFMoney() {
		return FMoney;
	}

	public void setFMoney(String fMoney) {
		FMoney = fMoney;
	}

	public String getFStatus() {
		return FStatus;
	}

	public void setFStatus(String fStatus) {
		FStatus = fStatus;
	}

	public String getFSalaryHour() {
		return FSalaryHour;
	}

	public void setFSalaryHour(String fSalaryHour) {
		FSalaryHour = fSalaryHour;
	}

	public String getFWorkHourConfirm() {
		return FWorkHourConfirm;
	}

	public void setFWorkHourConfirm(String fWorkHourConfirm) {
		FWorkHourConfirm = fWorkHourConfirm;
	}

	public String getFWorkPLanName() {
		return FWorkPLanName;
	}

	public void setFWorkPLanName(String fWorkPLanName) {
		FWorkPLanName = fWorkPLanName;
	}

	public String getFStuName() {
		return FStuName;
	}

	public void setFStuName(String fStuName) {
		FStuName = fStuName;
	}
}
