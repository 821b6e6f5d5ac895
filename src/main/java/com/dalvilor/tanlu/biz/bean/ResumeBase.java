/*
 * Holds one flat record of string, int and double fields with plain getters and setters, and
 * carries it between Android components as a Parcel. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two lists together define one unnamed
 * layout. Subclasses extend that layout: they call the super method first in both directions, then
 * handle their own fields. CREATOR is the entry point Android uses to turn such a parcel back into
 * an instance.
 */
package com.dalvilor.tanlu.biz.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResumeBase implements Parcelable{

	private int FID;
	private String FAppUserID;
	private String FCorpName;
	private String FStuName;
	private String FWorkPlanName;
	private String FBeginDate;
	private String FEndDate;
	private String FWOrkHourConfirm;
	public String getFWorkDate() {
		return FWorkDate;
	}
	public void setFWorkDate(String fWorkDate) {
		FWorkDate = fWorkDate;
	}
	public double getFSalaryCompute() {
		return FSalaryCompute;
	}
	public void setFSalaryCompute(double fSalaryCompute) {
		FSalaryCompute = fSalaryCompute;
	}
	public String getFSalaryHour() {
		return FSalaryHour;
	}
	public void setFSalaryHour(String fSalaryHour) {
		FSalaryHour = fSalaryHour;
	}
	/**
	 * These fields are declared after the accessors that use them. Their position in the class has
	 * no effect on the parcel layout, which is fixed only by the order of the reads and writes
	 * below.
	 */
	private String FSalaryHour;
	private double FSalaryCompute;
	private String FWorkDate;
	private String FStuHeadImg;
	private String FSalary;
	private String FSettleTypeName;
	private int FStatus;
	private String FOpTime;
	private int FNeedCount;
	private int FWorkPlanID;
	private int FSettleType;
	/**
	 * FTotalHour, FRealWorkDay, totlePay and FSalaryCompute are the only doubles. They must go
	 * through writeDouble/readDouble, because reading one with readInt would shift every later
	 * value in the parcel.
	 */
	private double FTotalHour;
	private double FRealWorkDay;
	private String FWorkHourStandard;
	private double totlePay;
	private int payType;
	private String FIds;
	private int FStus;
	private String  FQrCodeImgUrl;
	private int ISEvalueUser;
	private int ISPay;
	private String FStuSchoole;
	private String FStuDept;
	private String FStuGrade;
	private String FStuCount;
	
	
	
	public String getFStuCount() {
		return FStuCount;
	}
	public void setFStuCount(String fStuCount) {
		FStuCount = fStuCount;
	}
	public String getFSettleTypeName() {
		return FSettleTypeName;
	}
	public void setFSettleTypeName(String fSettleTypeName) {
		FSettleTypeName = fSettleTypeName;
	}
	public String getFSalary() {
		return FSalary;
	}
	public void setFSalary(String fSalary) {
		FSalary = fSalary;
	}
	public String getFStuHeadImg() {
		return FStuHeadImg;
	}
	public void setFStuHeadImg(String fStuHeadImg) {
		FStuHeadImg = fStuHeadImg;
	}

	
	public String getFBeginDate() {
		return FBeginDate;
	}
	public String getFWOrkHourConfirm() {
		return FWOrkHourConfirm;
	}
	public void setFWOrkHourConfirm(String fWOrkHourConfirm) {
		FWOrkHourConfirm = fWOrkHourConfirm;
	}
	public void setFBeginDate(String fBeginDate) {
		FBeginDate = fBeginDate;
	}
	public String getFEndDate() {
		return FEndDate;
	}
	public void setFEndDate(String fEndDate) {
		FEndDate = fEndDate;
	}
	public String getFCorpName() {
		return FCorpName;
	}
	public void setFCorpName(String fCorpName) {
		FCorpName = fCorpName;
	}
	public int getFStatus() {
		return FStatus;
	}
	public void setFStatus(int fStatus) {
		FStatus = fStatus;
	}
	public String getFOpTime() {
		return FOpTime;
	}
	public void setFOpTime(String fOpTime) {
		FOpTime = fOpTime;
	}
	public int getFNeedCount() {
		return FNeedCount;
	}
	public void setFNeedCount(int fNeedCount) {
		FNeedCount = fNeedCount;
	}
	public int getFWorkPlanID() {
		return FWorkPlanID;
	}
	public void setFWorkPlanID(int fWorkPlanID) {
		FWorkPlanID = fWorkPlanID;
	}
	public int getFSettleType() {
		return FSettleType;
	}
	public void setFSettleType(int fSettleType) {
		FSettleType = fSettleType;
	}
	public double getFTotalHour() {
		return FTotalHour;
	}
	public void setFTotalHour(double fTotalHour) {
		FTotalHour = fTotalHour;
	}
	public double getFRealWorkDay() {
		return FRealWorkDay;
	}
	public void setFRealWorkDay(double fRealWorkDay) {
		FRealWorkDay = fRealWorkDay;
	}
	public String getFWorkHourStandard() {
		return FWorkHourStandard;
	}
	public void setFWorkHourStandard(String fWorkHourStandard) {
		FWorkHourStandard = fWorkHourStandard;
	}
	public double getTotlePay() {
		return totlePay;
	}
	public void setTotlePay(double totlePay) {
		this.totlePay = totlePay;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public String getFQrCodeImgUrl() {
		return FQrCodeImgUrl;
	}
	public void setFQrCodeImgUrl(String fQrCodeImgUrl) {
		FQrCodeImgUrl = fQrCodeImgUrl;
	}
	public int getISEvalueUser() {
		return ISEvalueUser;
	}
	public void setISEvalueUser(int iSEvalueUser) {
		ISEvalueUser = iSEvalueUser;
	}
	public int getISPay() {
		return ISPay;
	}
	public void setISPay(int iSPay) {
		ISPay = iSPay;
	}
	
	/**
	 * Package-private no-arg constructor that leaves every field at its Java default (0, 0.0 or
	 * null). The subclasses' no-arg constructors reach it implicitly, and code outside this
	 * package cannot call it.
	 */
	ResumeBase(){
		
	}
	/**
	 * Rebuilds the record by reading values in the same sequence writeToParcel wrote them. Parcel
	 * values carry no names, so swapping two reads would silently mis-assign data. For example,
	 * reading FWorkDate before FSalaryHour would swap those two strings, and a double read as an
	 * int would misalign everything after it. A null string written by writeString comes back as
	 * null. Subclass constructors call this first and then read their own values from the same
	 * position onward.
	 */
	public ResumeBase(Parcel in){
		FID = in.readInt();
		FAppUserID = in.readString();
		FCorpName = in.readString();
		FStuName = in.readString();
		FWorkPlanName = in.readString();
		FBeginDate = in.readString();
		FEndDate = in.readString();
		FWOrkHourConfirm = in.readString();
		FSalaryHour = in.readString();
		FWorkDate = in.readString();
		// FSalaryCompute is a double sitting between strings in both lists, so it must be read at
		// exactly this point, after FWorkDate and before FStuHeadImg.
		FSalaryCompute = in.readDouble();
		FStuHeadImg = in.readString();
		FSalary = in.readString();
		FSettleTypeName = in.readString();
		FStatus = in.readInt();
		FOpTime = in.readString();
		
		FNeedCount = in.readInt();
		FWorkPlanID = in.readInt();
		FSettleType = in.readInt();
		FTotalHour = in.readDouble();
		FRealWorkDay = in.readDouble();
		FWorkHourStandard = in.readString();
		totlePay = in.readDouble();
		payType = in.readInt();
		FIds = in.readString();
		FStus = in.readInt();
		FQrCodeImgUrl = in.readString();
		ISEvalueUser = in.readInt();
		ISPay = in.readInt();
		FStuSchoole = in.readString();
		FStuDept = in.readString();
		FStuGrade = in.readString();
		FStuCount = in.readString();
		
	}
	
	/**
	 * Android looks up this static field by name to rebuild a ResumeBase. createFromParcel passes
	 * the parcel to the Parcel constructor, and newArray only allocates an array of the requested
	 * size whose slots are all null.
	 */
	public static final Parcelable.Creator<ResumeBase> CREATOR  = new Parcelable.Creator<ResumeBase>(){

		@Override
		public ResumeBase[] newArray(int size) {
			return new ResumeBase[size];
		}

		@Override
		public ResumeBase createFromParcel(Parcel source) {
			return new ResumeBase(source);
		}
		
	};

	public String getFWorkPlanName() {
		return FWorkPlanName;
	}
	public void setFWorkPlanName(String fWorkPlanName) {
		FWorkPlanName = fWorkPlanName;
	}
	public String getFStuName() {
		return FStuName;
	}
	public void setFStuName(String fStuName) {
		FStuName = fStuName;
	}
	public int getFID() {
		return FID;
	}
	public void setFID(int fID) {
		FID = fID;
	}
	public String getFAppUserID() {
		return FAppUserID;
	}
	public void setFAppUserID(String fAppUserID) {
		FAppUserID = fAppUserID;
	}
	
	public String getFIds() {
		return FIds;
	}
	public void setFIds(String fIds) {
		FIds = fIds;
	}
	public int getFStus() {
		return FStus;
	}
	public void setFStus(int fStus) {
		FStus = fStus;
	}

	
	public String getFStuSchoole() {
		return FStuSchoole;
	}
	public void setFStuSchoole(String fStuSchoole) {
		FStuSchoole = fStuSchoole;
	}
	public String getFStuDept() {
		return FStuDept;
	}
	public void setFStuDept(String fStuDept) {
		FStuDept = fStuDept;
	}

	public String getFStuGrade() {
		return FStuGrade;
	}
	public void setFStuGrade(String fStuGrade) {
		FStuGrade = fStuGrade;
	}
	
	@Override
	public String toString() {
		// Lists every base field for logging. Its order differs from the parcel order (FOpTime
		// before FStatus here) and has no bearing on it.
		return "ResumeBase [FID=" + FID + ", FAppUserID=" + FAppUserID + ", FCorpName=" + FCorpName + ", FStuName=" + FStuName + ", FWorkPlanName=" + FWorkPlanName + ", FBeginDate=" + FBeginDate + ", FEndDate=" + FEndDate + ", FWOrkHourConfirm=" + FWOrkHourConfirm + ", FSalaryHour=" + FSalaryHour + ", FSalaryCompute=" + FSalaryCompute + ", FWorkDate=" + FWorkDate + ", FStuHeadImg=" + FStuHeadImg + ", FSalary=" + FSalary + ", FSettleTypeName=" + FSettleTypeName + ", FOpTime=" + FOpTime + ", FStatus=" + FStatus + ", FNeedCount=" + FNeedCount + ", FWorkPlanID=" + FWorkPlanID + ", FSettleType=" + FSettleType + ", FTotalHour=" + FTotalHour + ", FRealWorkDay=" + FRealWorkDay + ", FWorkHourStandard=" + FWorkHourStandard
				+ ", totlePay=" + totlePay + ", payType=" + payType + ", FIds=" + FIds + ", FStus=" + FStus + ", FQrCodeImgUrl=" + FQrCodeImgUrl + ", ISEvalueUser=" + ISEvalueUser + ", ISPay=" + ISPay + ", FStuSchoole=" + FStuSchoole + ", FStuDept=" + FStuDept + ", FStuGrade=" + FStuGrade + ", FStuCount=" + FStuCount + "]";
	}
	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes all 33 fields, each with the writer matching its Java type, in the order the Parcel
	 * constructor reads them back. Any field added here needs a read at the same position there.
	 * Otherwise the subclasses' appended data also starts at the wrong place.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(FID);
		dest.writeString(FAppUserID);
		dest.writeString(FCorpName);
		dest.writeString(FStuName);
		dest.writeString(FWorkPlanName);
		dest.writeString(FBeginDate);
		dest.writeString(FEndDate);
		dest.writeString(FWOrkHourConfirm);
		dest.writeString(FSalaryHour);
		dest.writeString(FWorkDate);
		dest.writeDouble(FSalaryCompute);
		dest.writeString(FStuHeadImg);
		dest.writeString(FSalary);
		dest.writeString(FSettleTypeName);
		dest.writeInt(FStatus);
		dest.writeString(FOpTime);
		dest.writeInt(FNeedCount);
		dest.writeInt(FWorkPlanID);
		dest.writeInt(FSettleType);
		dest.writeDouble(FTotalHour);
		dest.writeDouble(FRealWorkDay);
		dest.writeString(FWorkHourStandard);
		dest.writeDouble(totlePay);
		dest.writeInt(payType);
		dest.writeString(FIds);
		dest.writeInt(FStus);
		dest.writeString(FQrCodeImgUrl);
		dest.writeInt(ISEvalueUser);
		dest.writeInt(ISPay);
		dest.writeString(FStuSchoole);
		dest.writeString(FStuDept);
		dest.writeString(FStuGrade);
		// FStuCount is the last base value. ResumeToInvite and ResumeToPay write their own fields
		// directly after it.
		dest.writeString(FStuCount);
	}
	
}
