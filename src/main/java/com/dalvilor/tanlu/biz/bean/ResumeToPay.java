/*
 * Adds four string fields to the base record and parcels them after the base layout. writeToParcel
 * and the Parcel constructor each call super first, then handle the fields in the same order. The
 * class has its own CREATOR, so rebuilding by this class restores the four extra strings too.
 */
package com.dalvilor.tanlu.biz.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResumeToPay extends ResumeBase {

	private String FSettleCirleName;
	private String FSerialNo;
	private String FSchooleName;
	/**
	 * FSerialNo and FHeadImg share names with fields in ResumeToInvite but are independent fields
	 * of this class.
	 */
	private String FHeadImg;
	
	public ResumeToPay(){
		
	}
	/**
	 * Reads the base values through super(in), then the four strings in the order writeToParcel
	 * appends them.
	 */
	public ResumeToPay(Parcel in){
		super(in);
		FSettleCirleName = in.readString();
		FSerialNo = in.readString();
		FSchooleName = in.readString();
		FHeadImg = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(FSettleCirleName);
		dest.writeString(FSerialNo);
		dest.writeString(FSchooleName);
		dest.writeString(FHeadImg);
	}
	/**
	 * Hides the base CREATOR so createFromParcel builds a ResumeToPay and reads its extra tail.
	 */
	public static final Parcelable.Creator<ResumeToPay> CREATOR  = new Parcelable.Creator<ResumeToPay>(){

		@Override
		public ResumeToPay[] newArray(int size) {
			return new ResumeToPay[size];
		}

		@Override
		public ResumeToPay createFromParcel(Parcel source) {
			return new ResumeToPay(source);
		}
	};

	public String getFSettleCirleName() {
		return FSettleCirleName;
	}

	public void setFSettleCirleName(String fSettleCirleName) {
		FSettleCirleName = fSettleCirleName;
	}

	public String getFSerialNo() {
		return FSerialNo;
	}

	public void setFSerialNo(String fSerialNo) {
		FSerialNo = fSerialNo;
	}

	public String getFSchooleName() {
		return FSchooleName;
	}

	public void setFSchooleName(String fSchooleName) {
		FSchooleName = fSchooleName;
	}

	public String getFHeadImg() {
		return FHeadImg;
	}

	public void setFHeadImg(String fHeadImg) {
		FHeadImg = fHeadImg;
	}
	
	
	
}
