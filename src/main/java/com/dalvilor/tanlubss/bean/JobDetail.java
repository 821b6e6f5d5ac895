/*
 * Full read-only description of one job: category and type, city, district and circle each as a
 * name plus id, address, pay and settlement, workload, headcount, dates, requirement texts,
 * contact, insure, work times and tags. Every scalar is a String, so a numeric JSON value arrives
 * as its text; for example, 101 becomes "101". Fields are matched to JSON keys by exact name, so
 * renaming one such as gategory stops it being filled.
 */
package com.dalvilor.tanlubss.bean;

import java.util.ArrayList;
import java.util.List;

public class JobDetail {
	private String title;
	private String icon;
	private String gategory;
	private String jobtype;
	private String jobtypeid;
	private String cityid;
	private String cityname;
	private String district;
	private String districtid;
	private String circle;
	private String circleid;
	private String address;
	private String salary;
	private String settletype;
	private String settletypeid;
	private String settlecircle;
	private String workload;
	private String workloadunit;
	private String needcount;
	private String sex;
	private String publishdate;
	private String status;
	private String pageview;
	private String refusereason;
	private String gatherplace;
	private String gathertime;
	/**
	 * Nothing here keeps workdays, workdaystart, workdayend and allworkday consistent; each is
	 * stored as sent.
	 */
	private String workdays;
	private String workdaystart;
	private String workdayend;
	private String allworkday;
	private String require;
	private String interview;
	private String taskinfo;
	private String resulthope;
	private String train;
	private String eatinfo;
	private String hostelinfo;
	private String otherrequire;
	private String contacter;
	private String phone;
	private String insure;
	/**
	 * Each element is built as a Worktimes from the list's type argument, and an array sent as a
	 * JSON string is re-parsed first.
	 */
	private List<Worktimes> worktimes;
	/**
	 * Built as an ArrayList by JsonUtils, which fits the declared ArrayList type, and numbers in
	 * the array become their text.
	 */
	private ArrayList<String> tags;
	/**
	 * Elements are read as doubles and truncated, so ["3", 4.7] gives 3 and 4; one non-numeric
	 * entry makes the whole JsonUtils parse return null.
	 */
	private ArrayList<Integer> tagids;
	public String getTitle() {
		return title;
	}
	public String getIcon() {
		return icon;
	}
	public String getGategory() {
		return gategory;
	}
	public String getJobtype() {
		return jobtype;
	}
	public String getJobtypeid() {
		return jobtypeid;
	}
	public String getCityid() {
		return cityid;
	}
	public String getCityname() {
		return cityname;
	}
	public String getDistrict() {
		return district;
	}
	public String getDistrictid() {
		return districtid;
	}
	public String getCircle() {
		return circle;
	}
	public String getCircleid() {
		return circleid;
	}
	public String getAddress() {
		return address;
	}
	public String getSalary() {
		return salary;
	}
	public String getSettletype() {
		return settletype;
	}
	public String getSettletypeid() {
		return settletypeid;
	}
	public String getSettlecircle() {
		return settlecircle;
	}
	public String getWorkload() {
		return workload;
	}
	public String getWorkloadunit() {
		return workloadunit;
	}
	public String getNeedcount() {
		return needcount;
	}
	public String getSex() {
		return sex;
	}
	public String getPublishdate() {
		return publishdate;
	}
	public String getStatus() {
		return status;
	}
	public String getPageview() {
		return pageview;
	}
	public String getRefusereason() {
		return refusereason;
	}
	public String getGatherplace() {
		return gatherplace;
	}
	public String getGathertime() {
		return gathertime;
	}
	public String getWorkdays() {
		return workdays;
	}
	public String getWorkdaystart() {
		return workdaystart;
	}
	public String getWorkdayend() {
		return workdayend;
	}
	public String getAllworkday() {
		return allworkday;
	}
	public String getRequire() {
		return require;
	}
	public String getInterview() {
		return interview;
	}
	public String getTaskinfo() {
		return taskinfo;
	}
	public String getResulthope() {
		return resulthope;
	}
	public String getTrain() {
		return train;
	}
	public String getEatinfo() {
		return eatinfo;
	}
	public String getHostelinfo() {
		return hostelinfo;
	}
	public String getOtherrequire() {
		return otherrequire;
	}
	public String getContacter() {
		return contacter;
	}
	public String getPhone() {
		return phone;
	}
	public String getInsure() {
		return insure;
	}
	public List<Worktimes> getWorktimes() {
		return worktimes;
	}
	public ArrayList<String> getTags() {
		return tags;
	}
	public ArrayList<Integer> getTagids() {
		return tagids;
	}
}
