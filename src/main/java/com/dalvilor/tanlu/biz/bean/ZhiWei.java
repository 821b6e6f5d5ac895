/*
 * Holds one job posting on top of the ResumeBase fields and passes between screens as a
 * Parcelable. The parcel constructor and writeToParcel both handle the parent first, then the 34
 * fields declared here in one fixed order. CREATOR builds instances through the parcel
 * constructor.
 */
package com.dalvilor.tanlu.biz.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A job posting (2013). Its parcel layout is the full ResumeBase layout followed by the fields
 * declared here, in this order.
 */
public class ZhiWei extends ResumeBase implements Parcelable {
	/**
	 * Every field is a string with no setter, so numbers and times arrive as text. Only the parcel
	 * constructor assigns them here.
	 */
	private String FJobName;
	private String FJobTypeName;
	private String FJobTypeID;
	/**
	 * The spelling FSettleCirleName differs from FSettleCircleID, and its getter keeps the same
	 * spelling.
	 */
	private String FSettleCirleName;
	private String FSettleCircleID;
	/**
	 * Hour and minute of the work day are held apart from FStartTime and FEndTime below.
	 */
	private String FTimeStartHour;
	private String FTimeStartMinute;
	private String FTimeEndHour;
	private String FTimeEndMinute;
	private String FAgeMin;
	private String FAgeMax;
	private String FSex;
	private String FGrade;
	private String FGradeName;
	private String FCityName;
	private String FCityID;
	private String FProvinceID;
	private String FProvinceName;
	private String FOrgAddress;
	private String FCircleID;
	private String FCircleName;
	private String FRequire;
	private String FContacter;
	private String FPhone;
	private String FWorkPlanAddress;
	private String FStartTime;
	private String FEndTime;
	private String FStuGradeRequire;
	private String FAge;
	private String FAgeLimit;
	private String FCoordinateX;
	private String FCoordinateY;
	/**
	 * CountyID and FApplyCount are the last two entries in the parcel. A new field added after
	 * FApplyCount in both methods keeps the existing order intact.
	 */
	private String CountyID;
	private String FApplyCount;

	/**
	 * Leaves every field declared here null.
	 */
	public ZhiWei() {
	}

	public ZhiWei(Parcel in) {
		// super(in) must run first because it consumes the parent's entries, which leaves the read
		// position at FJobName. Reading these fields before it would shift every value.
		super(in);
		FJobName = in.readString();
		FJobTypeName = in.readString();
		FJobTypeID = in.readString();
		FSettleCirleName = in.readString();
		FSettleCircleID = in.readString();
		FTimeStartHour = in.readString();
		FTimeStartMinute = in.readString();
		FTimeEndHour = in.readString();
		FTimeEndMinute = in.readString();
		FAgeMin = in.readString();
		FAgeMax = in.readString();
		FSex = in.readString();
		FGrade = in.readString();
		FGradeName = in.readString();
		FCityName = in.readString();
		FCityID = in.readString();
		FProvinceID = in.readString();
		FProvinceName = in.readString();
		FOrgAddress = in.readString();
		FCircleID = in.readString();
		FCircleName = in.readString();
		FRequire = in.readString();
		FContacter = in.readString();
		FPhone = in.readString();
		FWorkPlanAddress = in.readString();
		FStartTime = in.readString();
		FEndTime = in.readString();
		FStuGradeRequire = in.readString();
		FAge = in.readString();
		FAgeLimit = in.readString();
		FCoordinateX = in.readString();
		FCoordinateY = in.readString();
		CountyID = in.readString();
		FApplyCount = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the parent first to match the read order of the parcel constructor. Any field
		// added, removed or moved in one method must change the same way in the other. For
		// example, dropping FSex here would put FGrade's value into FSex on read.
		super.writeToParcel(dest, flags);
		dest.writeString(FJobName);
		dest.writeString(FJobTypeName);
		dest.writeString(FJobTypeID);
		dest.writeString(FSettleCirleName);
		dest.writeString(FSettleCircleID);
		dest.writeString(FTimeStartHour);
		dest.writeString(FTimeStartMinute);
		dest.writeString(FTimeEndHour);
		dest.writeString(FTimeEndMinute);
		dest.writeString(FAgeMin);
		dest.writeString(FAgeMax);
		dest.writeString(FSex);
		dest.writeString(FGrade);
		dest.writeString(FGradeName);
		dest.writeString(FCityName);
		dest.writeString(FCityID);
		dest.writeString(FProvinceID);
		dest.writeString(FProvinceName);
		dest.writeString(FOrgAddress);
		dest.writeString(FCircleID);
		dest.writeString(FCircleName);
		dest.writeString(FRequire);
		dest.writeString(FContacter);
		dest.writeString(FPhone);
		dest.writeString(FWorkPlanAddress);
		dest.writeString(FStartTime);
		dest.writeString(FEndTime);
		dest.writeString(FStuGradeRequire);
		dest.writeString(FAge);
		dest.writeString(FAgeLimit);
		dest.writeString(FCoordinateX);
		dest.writeString(FCoordinateY);
		dest.writeString(CountyID);
		dest.writeString(FApplyCount);
	}

	/**
	 * Unmarshalling goes through the parcel constructor, so an object read back is a ZhiWei.
	 * newArray only sizes the array, and its slots start null.
	 */
	public static final Parcelable.Creator<ZhiWei> CREATOR = new Parcelable.Creator<ZhiWei>() {
		@Override
		public ZhiWei createFromParcel(Parcel source) {
			return new ZhiWei(source);
		}

		@Override
		public ZhiWei[] newArray(int size) {
			return new ZhiWei[size];
		}
	};

	/**
	 * Getters return the stored strings unchanged, which is null for an object made with the
	 * no-argument constructor.
	 */
	public String getFJobName() {
		return FJobName;
	}

	public String getFJobTypeName() {
		return FJobTypeName;
	}

	public String getFJobTypeID() {
		return FJobTypeID;
	}

	public String getFSettleCirleName() {
		return FSettleCirleName;
	}

	public String getFSettleCircleID() {
		return FSettleCircleID;
	}

	public String getFTimeStartHour() {
		return FTimeStartHour;
	}

	public String getFTimeStartMinute() {
		return FTimeStartMinute;
	}

	public String getFTimeEndHour() {
		return FTimeEndHour;
	}

	public String getFTimeEndMinute() {
		return FTimeEndMinute;
	}

	public String getFAgeMin() {
		return FAgeMin;
	}

	public String getFAgeMax() {
		return FAgeMax;
	}

	public String getFSex() {
		return FSex;
	}

	public String getFGrade() {
		return FGrade;
	}

	public String getFGradeName() {
		return FGradeName;
	}

	public String getFCityName() {
		return FCityName;
	}

	public String getFCityID() {
		return FCityID;
	}

	public String getFProvinceID() {
		return FProvinceID;
	}

	public String getFProvinceName() {
		return FProvinceName;
	}

	public String getFOrgAddress() {
		return FOrgAddress;
	}

	public String getFCircleID() {
		return FCircleID;
	}

	public String getFCircleName() {
		return FCircleName;
	}

	public String getFRequire() {
		return FRequire;
	}

	public String getFContacter() {
		return FContacter;
	}

	public String getFPhone() {
		return FPhone;
	}

	public String getFWorkPlanAddress() {
		return FWorkPlanAddress;
	}

	public String getFStartTime() {
		return FStartTime;
	}

	public String getFEndTime() {
		return FEndTime;
	}

	public String getFStuGradeRequire() {
		return FStuGradeRequire;
	}

	public String getFAge() {
		return FAge;
	}

	public String getFAgeLimit() {
		return FAgeLimit;
	}

	public String getFCoordinateX() {
		return FCoordinateX;
	}

	public String getFCoordinateY() {
		return FCoordinateY;
	}

	public String getCountyID() {
		return CountyID;
	}

	public String getFApplyCount() {
		return FApplyCount;
	}
}
