/*
 * Holds a job template's id, name, slogan and image URL, and passes between screens as a
 * Parcelable.
 */
package com.dalvilor.tanlu.biz.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A job template (2015), handed to the publish screen as "save_data".
 */
public class MoBan implements Parcelable {
	private String FID;
	private String FName;
	private String FSlogan;
	private String FImgUrl;

	public MoBan() {
	}

	/**
	 * Reads the four strings in the order writeToParcel writes them. Changing the order in only
	 * one of the two methods shifts every field after the change.
	 */
	public MoBan(Parcel in) {
		FID = in.readString();
		FName = in.readString();
		FSlogan = in.readString();
		FImgUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(FID);
		dest.writeString(FName);
		dest.writeString(FSlogan);
		dest.writeString(FImgUrl);
	}

	public static final Parcelable.Creator<MoBan> CREATOR = new Parcelable.Creator<MoBan>() {
		@Override
		public MoBan createFromParcel(Parcel source) {
			return new MoBan(source);
		}

		@Override
		public MoBan[] newArray(int size) {
			return new MoBan[size];
		}
	};

	public String getFID() {
		return FID;
	}

	public String getFName() {
		return FName;
	}

	public String getFSlogan() {
		return FSlogan;
	}

	public String getFImgUrl() {
		return FImgUrl;
	}
}
