/*
 * Holds one worker's record for a job: identity, contact, verification and workload fields kept as
 * strings, a selection flag and a list of RollCall entries. Every field is private and is reached
 * through a plain getter and setter that store or return the value as given, with no checks or
 * conversion. Both the outer type and the nested RollCall implement Serializable, so an instance
 * can be written with its roll-call entries through Java serialization, provided the list object
 * it holds is itself serializable.
 */
package com.dalvilor.tanlubss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Values such as distance, workload and totals are kept as strings, so callers that need numbers
 * parse them themselves and must handle null or non-numeric text.
 */
public class CTRUsers implements Serializable{

	private String baoxiantianshu;
	/**
	 * A primitive boolean, so ischeck starts false and, unlike the string fields, can never be
	 * null; its getter is named isIscheck after the field.
	 */
	private boolean ischeck;
	/**
	 * setRollcall keeps the caller's list and getRollcall hands back that same object, so changes
	 * made through either side are seen by the other; null is accepted and returned unchanged.
	 */
	private List<RollCall>rollcall;
	private String recentdistance;
	private String workload;
	private String workloadunit;
	private String jobid;
	private String jobname;
	private String userphone;
	private String verifystatus;
	private String verifystatusdesc;
	private String resumeid;
	public String getResumeid() {
		return resumeid;
	}
	public void setResumeid(String resumeid) {
		this.resumeid = resumeid;
	}
	public String getInsuremoney() {
		return insuremoney;
	}
	public void setInsuremoney(String insuremoney) {
		this.insuremoney = insuremoney;
	}
	private String insuremoney;
	public String getVerifystatus() {
		return verifystatus;
	}
	public void setVerifystatus(String verifystatus) {
		this.verifystatus = verifystatus;
	}
	public String getVerifystatusdesc() {
		return verifystatusdesc;
	}
	public void setVerifystatusdesc(String verifystatusdesc) {
		this.verifystatusdesc = verifystatusdesc;
	}
	public String getBaoxiantianshu() {
		return baoxiantianshu;
	}
	public void setBaoxiantianshu(String baoxiantianshu) {
		this.baoxiantianshu = baoxiantianshu;
	}
	public boolean isIscheck() {
		return ischeck;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	public String getClockinexception() {
		return clockinexception;
	}
	public void setClockinexception(String clockinexception) {
		this.clockinexception = clockinexception;
	}
	public String getRecentdistancemeter() {
		return recentdistancemeter;
	}
	public void setRecentdistancemeter(String recentdistancemeter) {
		this.recentdistancemeter = recentdistancemeter;
	}
	private String clockinexception;
	private String recentdistancemeter;
	public String getWorkload() {
		return workload;
	}
	public void setWorkload(String workload) {
		this.workload = workload;
	}
	public String getWorkloadunit() {
		return workloadunit;
	}
	public void setWorkloadunit(String workloadunit) {
		this.workloadunit = workloadunit;
	}
	public String getJobname() {
		return jobname;
	}
	public void setJobname(String jobname) {
		this.jobname = jobname;
	}
	public String getWorkdate() {
		return workdate;
	}
	public void setWorkdate(String workdate) {
		this.workdate = workdate;
	}
	private String workdate;
	private String userid;
	private String rollcallexception;
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getRollcallexception() {
		return rollcallexception;
	}
	public void setRollcallexception(String rollcallexception) {
		this.rollcallexception = rollcallexception;
	}
	public String getJobid() {
		return jobid;
	}
	public void setJobid(String jobid) {
		this.jobid = jobid;
	}
	public String getRecentdistance() {
		return recentdistance;
	}
	public void setRecentdistance(String recentdistance) {
		this.recentdistance = recentdistance;
	}
	public String getUserphone() {
		return userphone;
	}
	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getClockintotal() {
		return clockintotal;
	}
	public void setClockintotal(String clockintotal) {
		this.clockintotal = clockintotal;
	}
	public String getResumedateid() {
		return resumedateid;
	}
	public void setResumedateid(String resumedateid) {
		this.resumedateid = resumedateid;
	}
	public String getUserheadimg() {
		return userheadimg;
	}
	public void setUserheadimg(String userheadimg) {
		this.userheadimg = userheadimg;
	}
	public String getWorkloadisshow() {
		return workloadisshow;
	}
	public void setWorkloadisshow(String workloadisshow) {
		this.workloadisshow = workloadisshow;
	}
	private String username;
	private String clockintotal;
	private String resumedateid;
	private String userheadimg;
	private String workloadisshow;
	public List<RollCall> getRollcall() {
		return rollcall;
	}
	public void setRollcall(List<RollCall> rollcall) {
		this.rollcall = rollcall;
	}
	/**
	 * Declared static, so a RollCall can be created and serialized on its own without an enclosing
	 * CTRUsers instance; each entry holds its own time, address, distance, image and operation
	 * strings with plain accessors.
	 */
	public static class RollCall implements Serializable{
		/**
		 * distancemeter and distance are two separate strings; nothing here converts or relates
		 * one to the other, so whoever fills an entry sets each one.
		 */
		private String distancemeter;
		private String time;
		private String distance;
		private String address;
		private String opt;
		private String imgurl;
		private String optdesc;
		
		public String getDistancemeter() {
			return distancemeter;
		}
		public void setDistancemeter(String distancemeter) {
			this.distancemeter = distancemeter;
		}
		public String getOptdesc() {
			return optdesc;
		}
		public void setOptdesc(String optdesc) {
			this.optdesc = optdesc;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}

		public String getDistance() {
			return distance;
		}
		public void setDistance(String distance) {
			this.distance = distance;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getOpt() {
			return opt;
		}
		public void setOpt(String opt) {
			this.opt = opt;
		}
		public String getImgurl() {
			return imgurl;
		}
		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}
		
	}
}
