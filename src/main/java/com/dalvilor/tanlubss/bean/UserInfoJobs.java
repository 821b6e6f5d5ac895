/*
 * Fourteen private string fields describing one person, each reached only through a plain getter
 * and setter pair. Values that look numeric, such as age, height, counts and the percentage, stay
 * strings, so no parsing or range check happens here and null passes through unchanged. All fields
 * but score share their names with the public fields of MyFans.listFans, so values can be copied
 * field for field between the two.
 */
package com.dalvilor.tanlubss.bean;

public class UserInfoJobs {

	private String absentnum;
	private String hasverify;
	private String starlevel;
	private String jobnum;
	private String sex;
	private String userid;
	private String maxjobname;
	private String maxjobpercent;
	private String username;
	private String score;
	private String maxjobnum;
	private String height;
	private String userico;
	private String age;
	
	public String getAbsentnum() {
		return absentnum;
	}
	public void setAbsentnum(String absentnum) {
		this.absentnum = absentnum;
	}
	public String getJobnum() {
		return jobnum;
	}
	public void setJobnum(String jobnum) {
		this.jobnum = jobnum;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	/**
	 * score is the one field here with no counterpart in MyFans.listFans.
	 */
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getHasverify() {
		return hasverify;
	}
	public void setHasverify(String hasverify) {
		this.hasverify = hasverify;
	}
	public String getStarlevel() {
		return starlevel;
	}
	public void setStarlevel(String starlevel) {
		this.starlevel = starlevel;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getMaxjobname() {
		return maxjobname;
	}
	public void setMaxjobname(String maxjobname) {
		this.maxjobname = maxjobname;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getMaxjobnum() {
		return maxjobnum;
	}
	public void setMaxjobnum(String maxjobnum) {
		this.maxjobnum = maxjobnum;
	}
	public String getUserico() {
		return userico;
	}
	public void setUserico(String userico) {
		this.userico = userico;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	/**
	 * The percentage is held as text; no range or format is enforced.
	 */
	public String getMaxjobpercent() {
		return maxjobpercent;
	}
	public void setMaxjobpercent(String maxjobpercent) {
		this.maxjobpercent = maxjobpercent;
	}
}
