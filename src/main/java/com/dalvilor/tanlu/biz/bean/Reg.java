/*
 * Gathers registration data one step at a time as one string per field. Because every field starts
 * as "", getters return null only if a setter was given null.
 */
package com.dalvilor.tanlu.biz.bean;

/**
 * Registration state filled step by step. Fields start as "" so the steps can test for "not yet
 * entered" with "".equals.
 */
public class Reg {
	private String RoleID = "";
	private String Name = "";
	private String Pwd = "";
	private String OrgName = "";
	private String OrgShortName = "";
	/**
	 * The four region ids are set independently, each by its own step, with no check here that
	 * they agree.
	 */
	private String ProvinceID = "";
	private String CityID = "";
	private String CountyID = "";
	private String CircleID = "";
	private String OrgTypeID = "";
	private String OrgHangyeID = "";
	private String OrgGuimoID = "";
	private String OrgLevelID = "";
	private String Contacter = "";
	private String Phone = "";
	private String Address = "";
	private String Description = "";
	/**
	 * Coordinates are stored as strings, and "" means none has been entered.
	 */
	private String CoordinateX = "";
	private String CoordinateY = "";

	public String getRoleID() {
		return RoleID;
	}
	/**
	 * Setters store the value as given, including null, which replaces the "" default.
	 */
	public void setRoleID(String roleID) {
		this.RoleID = roleID;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getPwd() {
		return Pwd;
	}
	public void setPwd(String pwd) {
		this.Pwd = pwd;
	}

	public String getOrgName() {
		return OrgName;
	}
	public void setOrgName(String orgName) {
		this.OrgName = orgName;
	}

	public String getOrgShortName() {
		return OrgShortName;
	}
	public void setOrgShortName(String orgShortName) {
		this.OrgShortName = orgShortName;
	}

	public String getProvinceID() {
		return ProvinceID;
	}
	public void setProvinceID(String provinceID) {
		this.ProvinceID = provinceID;
	}

	public String getCityID() {
		return CityID;
	}
	public void setCityID(String cityID) {
		this.CityID = cityID;
	}

	public String getCountyID() {
		return CountyID;
	}
	public void setCountyID(String countyID) {
		this.CountyID = countyID;
	}

	public String getCircleID() {
		return CircleID;
	}
	public void setCircleID(String circleID) {
		this.CircleID = circleID;
	}

	public String getOrgTypeID() {
		return OrgTypeID;
	}
	public void setOrgTypeID(String orgTypeID) {
		this.OrgTypeID = orgTypeID;
	}

	public String getOrgHangyeID() {
		return OrgHangyeID;
	}
	public void setOrgHangyeID(String orgHangyeID) {
		this.OrgHangyeID = orgHangyeID;
	}

	public String getOrgGuimoID() {
		return OrgGuimoID;
	}
	public void setOrgGuimoID(String orgGuimoID) {
		this.OrgGuimoID = orgGuimoID;
	}

	public String getOrgLevelID() {
		return OrgLevelID;
	}
	public void setOrgLevelID(String orgLevelID) {
		this.OrgLevelID = orgLevelID;
	}

	public String getContacter() {
		return Contacter;
	}
	public void setContacter(String contacter) {
		this.Contacter = contacter;
	}

	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		this.Phone = phone;
	}

	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		this.Address = address;
	}

	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		this.Description = description;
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
}
