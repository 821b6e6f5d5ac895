/*
 * Carries seven string fields across Android components as a Parcelable. writeToParcel and the
 * Parcel constructor walk the fields in the same order. CREATOR lets the platform rebuild
 * instances and typed arrays from a Parcel.
 */
package com.dalvilor.tanlu.biz.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Notify implements Parcelable {

	private String FID;
	private String FTime;
	private String FAddress;
	private String FContacter;
	private String FPhone;
	private String FMemo;
	private String FTitle;

	public String getFID() {
		return FID;
	}

	public void setFID(String fID) {
		FID = fID;
	}

	public String getFTime() {
		return FTime;
	}

	public void setFTime(String fTime) {
		FTime = fTime;
	}

	public String getFAddress() {
		return FAddress;
	}

	public void setFAddress(String fAddress) {
		FAddress = fAddress;
	}

	public String getFContacter() {
		return FContacter;
	}

	public void setFContacter(String fContacter) {
		FContacter = fContacter;
	}

	public String getFPhone() {
		return FPhone;
	}

	public void setFPhone(String fPhone) {
		FPhone = fPhone;
	}

	public String getFMemo() {
		return FMemo;
	}

	public void setFMemo(String fMemo) {
		FMemo = fMemo;
	}

	public String getFTitle() {
		return FTitle;
	}

	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in Notify(Parcel); a new field must be added
		// at the same position in both.
		dest.writeString(FID);
		dest.writeString(FTime);
		dest.writeString(FAddress);
		dest.writeString(FContacter);
		dest.writeString(FPhone);
		dest.writeString(FMemo);
		dest.writeString(FTitle);
	}

	/**
	 * The platform finds this static field by name when unparceling, so it must stay public,
	 * static and named CREATOR.
	 */
	public static final Creator<Notify> CREATOR = new Creator<Notify>() {
		@Override
		public Notify createFromParcel(Parcel source) {

			return new Notify(source);
		}

		@Override
		public Notify[] newArray(int size) {
			return new Notify[size];
		}
	};

	/**
	 * This is the only constructor, so no implicit no-argument constructor exists and every
	 * instance starts from a Parcel.
	 */
	public Notify(Parcel parcel){
		FID = parcel.readString();
		FTime = parcel.readString();
		FAddress = parcel.readString();
		FContacter = parcel.readString();
		FPhone = parcel.readString();
		FMemo = parcel.readString();
		FTitle = parcel.readString();
	}
}
