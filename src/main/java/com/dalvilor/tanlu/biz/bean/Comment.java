/*
 * Holds eight string fields: a work plan, a company in full and short form, a person, a mark, a
 * memo, a work date and an add time. Each has a plain getter and setter.
 */
package com.dalvilor.tanlu.biz.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment implements Parcelable {

	private String FWorkPlanName;
	private String FCorpName;
	/**
	 * Times and dates are kept as strings with no format check, as in the other beans here.
	 */
	private String FAddTime;
	private String FStuName;
	private String FMark;
	private String FMemo;
	private String FWorkDate;
	private String FCorpShortName;

	public String getFWorkPlanName() {
		return FWorkPlanName;
	}

	public void setFWorkPlanName(String fWorkPlanName) {
		FWorkPlanName = fWorkPlanName;
	}

	public String getFWorkDate() {
		return FWorkDate;
	}

	public void setFWorkDate(String fWorkDate) {
		FWorkDate = fWorkDate;
	}

	public String getFMark() {
		return FMark;
	}

	public void setFMark(String fMark) {
		FMark = fMark;
	}

	public String getFMemo() {
		return FMemo;
	}

	public void setFMemo(String fMemo) {
		FMemo = fMemo;
	}

	public String getFAddTime() {
		return FAddTime;
	}

	public void setFAddTime(String fAddTime) {
		FAddTime = fAddTime;
	}

	public String getFCorpName() {
		return FCorpName;
	}

	public void setFCorpName(String fCorpName) {
		FCorpName = fCorpName;
	}

	public String getFCorpShortName() {
		return FCorpShortName;
	}

	public void setFCorpShortName(String fCorpShortName) {
		FCorpShortName = fCorpShortName;
	}

	public String getFStuName() {
		return FStuName;
	}

	public void setFStuName(String fStuName) {
		FStuName = fStuName;
	}

	/**
	 * Returns 0 because the contents hold no file descriptors, as Parcelable defines that value.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
