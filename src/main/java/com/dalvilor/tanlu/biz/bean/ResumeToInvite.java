/*
 * Extends the base record with eleven more fields and appends them after the base parcel layout.
 * writeToParcel and the Parcel constructor both run the super call first, then handle these fields
 * in one shared order, so a parcel written by one is read correctly by the other. Its own CREATOR
 * hides the inherited one, so an instance parcelled as this class is rebuilt with the extra
 * fields.
 */
package com.dalvilor.tanlu.biz.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResumeToInvite extends ResumeBase implements Parcelable{
	
	private String FSerialNo;
	private int FResumeStatus;
	private int FCount;
	private String FStuIDCard;
	private String FStuSex;
	private String FPhone;
	private String FStuBirthDay;
	private String FStuDescription;
	private String FResumeStatusName;
	private String FResumeDetailUrl;
	
	/**
	 * Prints only the fields declared in this class. Inherited values such as FID or FCorpName do
	 * not appear in the output.
	 */
	@Override
	public String toString() {
		return "ResumeToInvite [FSerialNo=" + FSerialNo + ", FResumeStatus=" + FResumeStatus + ", FCount=" + FCount + ", FStuIDCard=" + FStuIDCard + ", FStuSex=" + FStuSex + ", FPhone=" + FPhone + ", FStuBirthDay=" + FStuBirthDay + ", FStuDescription=" + FStuDescription + ", FResumeStatusName=" + FResumeStatusName + ", FHeadImg=" + FHeadImg + ", FResumeDetailUrl=" + FResumeDetailUrl + "]";
	}
	/**
	 * FHeadImg is a field separate from the inherited FStuHeadImg. Both are parcelled, and this
	 * one is the last value written.
	 */
	private String FHeadImg;
	
	
	public String getFHeadImg() {
		return FHeadImg;
	}
	public void setFHeadImg(String fHeadImg) {
		FHeadImg = fHeadImg;
	}
	/**
	 * The base values must come first, because the Parcel constructor calls super(in) before
	 * reading the fields that follow here.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(FSerialNo);
		dest.writeInt(FResumeStatus);
		dest.writeInt(FCount);
		dest.writeString(FStuIDCard);
		dest.writeString(FStuSex);
		dest.writeString(FPhone);
		dest.writeString(FStuBirthDay);
		dest.writeString(FStuDescription);
		dest.writeString(FResumeStatusName);
		dest.writeString(FResumeDetailUrl);
		dest.writeString(FHeadImg);
	}
	
	/**
	 * Shadows ResumeBase.CREATOR so that unparcelling by this class goes through the
	 * ResumeToInvite constructor. The base creator would stop after FStuCount and ignore the
	 * values that follow.
	 */
	public static final Parcelable.Creator<ResumeToInvite> CREATOR  = new Parcelable.Creator<ResumeToInvite>(){

		@Override
		public ResumeToInvite[] newArray(int size) {
			return new ResumeToInvite[size];
		}

		@Override
		public ResumeToInvite createFromParcel(Parcel source) {
			return new ResumeToInvite(source);
		}
		
	};
	
	/**
	 * After super(in) has consumed the base values, these eleven reads mirror the writes in
	 * writeToParcel one for one. FResumeStatus and FCount are the only ints among them.
	 */
	public ResumeToInvite(Parcel in){
		super(in);
		FSerialNo = in.readString();
		FResumeStatus = in.readInt();
		FCount = in.readInt();
		FStuIDCard = in.readString();
		FStuSex = in.readString();
		FPhone = in.readString();
		FStuBirthDay = in.readString();
		FStuDescription = in.readString();
		FResumeStatusName = in.readString();
		FResumeDetailUrl = in.readString();
		FHeadImg = in.readString();
	}
	
	public String getFResumeDetailUrl() {
		return FResumeDetailUrl;
	}
	
	/**
	 * Leaves the added fields at their defaults and implicitly calls the package-private base
	 * constructor.
	 */
	public ResumeToInvite(){
		
	}
	public void setFResumeDetailUrl(String fResumeDetailUrl) {
		FResumeDetailUrl = fResumeDetailUrl;
	}
	public String getFPhone() {
		return FPhone;
	}
	public void setFPhone(String fPhone) {
		FPhone = fPhone;
	}
	public String getFSerialNo() {
		return FSerialNo;
	}
	public void setFSerialNo(String fSerialNo) {
		FSerialNo = fSerialNo;
	}
	public int getFResumeStatus() {
		return FResumeStatus;
	}
	public void setFResumeStatus(int fResumeStatus) {
		FResumeStatus = fResumeStatus;
	}
	public int getFCount() {
		return FCount;
	}
	public void setFCount(int fCount) {
		FCount = fCount;
	}
	public String getFStuIDCard() {
		return FStuIDCard;
	}
	public void setFStuIDCard(String fStuIDCard) {
		FStuIDCard = fStuIDCard;
	}
	public String getFStuSex() {
		return FStuSex;
	}
	public void setFStuSex(String fStuSex) {
		FStuSex = fStuSex;
	}
	public String getFStuBirthDay() {
		return FStuBirthDay;
	}
	public void setFStuBirthDay(String fStuBirthDay) {
		FStuBirthDay = fStuBirthDay;
	}
	
	public String getFStuDescription() {
		return FStuDescription;
	}
	public void setFStuDescription(String fStuDescription) {
		FStuDescription = fStuDescription;
	}
	public String getFResumeStatusName() {
		return FResumeStatusName;
	}
	public void setFResumeStatusName(String fResumeStatusName) {
		FResumeStatusName = fResumeStatusName;
	}
	/**
	 * Returns 0, as the base does, since none of the added fields is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	
}
