/*
 * Holds one job template's full detail, with every value kept as a string. Only the address and
 * the two coordinates can change after loading; all other fields are read-only.
 */
package com.dalvilor.tanlu.biz.bean;

/**
 * Detail of one job template (2026), read from the whole reply.
 */
public class MoBanDetail {
	private String Name;
	private String Slogan;
	private String Phone;
	private String Contacter;
	/**
	 * Counts, pay and hours are kept as text, so callers must parse them to get numbers.
	 */
	private String NeedCount;
	private String SalaryPerday;
	private String Require;
	private String Address;
	private String StandardWorkHour;
	private String WorkDayCountMemo;
	private String JobTypeID;
	private String JobTypeName;
	private String SettleCircleID;
	private String Sex;
	private String ImgUrl;
	private String ImgCorpUrl;
	private String Status;
	private String TagStr;
	/**
	 * Coordinates are strings. Besides Address, they are the only fields with setters.
	 */
	private String CoordinateX;
	private String CoordinateY;
	private String ProvinceID;
	private String CityID;
	private String CountyID;
	private String CircleID;
	/**
	 * Start and end times are split into separate hour and minute strings, and nothing here checks
	 * that they form a valid time.
	 */
	private String StartHour;
	private String StartMinute;
	private String EndHour;
	private String EndMinute;
	private String YearMin;
	private String YearMax;
	private String ChkAgelimit;

	public String getName() {
		return Name;
	}

	public String getSlogan() {
		return Slogan;
	}

	public String getPhone() {
		return Phone;
	}

	public String getContacter() {
		return Contacter;
	}

	public String getNeedCount() {
		return NeedCount;
	}

	public String getSalaryPerday() {
		return SalaryPerday;
	}

	public String getRequire() {
		return Require;
	}

	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		this.Address = address;
	}

	public String getStandardWorkHour() {
		return StandardWorkHour;
	}

	public String getWorkDayCountMemo() {
		return WorkDayCountMemo;
	}

	public String getJobTypeID() {
		return JobTypeID;
	}

	public String getJobTypeName() {
		return JobTypeName;
	}

	public String getSettleCircleID() {
		return SettleCircleID;
	}

	public String getSex() {
		return Sex;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getImgCorpUrl() {
		return ImgCorpUrl;
	}

	public String getStatus() {
		return Status;
	}

	public String getTagStr() {
		return TagStr;
	}

	public String getCoordinateX() {
		return CoordinateX;
	}
	public void setCoordinateX(String coordinateX) {
		this.CoordinateX = coordinateX;
	}

	public String getCoordinateY() {
		return CoordinateY;
	}
	public void setCoordinateY(String coordinateY) {
		this.CoordinateY = coordinateY;
	}

	public String getProvinceID() {
		return ProvinceID;
	}

	public String getCityID() {
		return CityID;
	}

	public String getCountyID() {
		return CountyID;
	}

	public String getCircleID() {
		return CircleID;
	}

	public String getStartHour() {
		return StartHour;
	}

	public String getStartMinute() {
		return StartMinute;
	}

	public String getEndHour() {
		return EndHour;
	}

	public String getEndMinute() {
		return EndMinute;
	}

	public String getYearMin() {
		return YearMin;
	}

	public String getYearMax() {
		return YearMax;
	}

	public String getChkAgelimit() {
		return ChkAgelimit;
	}
}
