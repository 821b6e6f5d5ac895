/*
 * Read-only policy record: number, status, fee and period, the insured user's details, job name,
 * remark, contact phone and a bottom tip, plus a progress list. All scalars are strings.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class PolicyDetail {
	private String policyuserid;
	private String policyno;
	private String policystatus;
	private String policyfee;
	private String policystarttime;
	private String policyendtime;
	private String username;
	private String usersex;
	private String userphone;
	private String idcardno;
	private String userlogo;
	private String jobname;
	private String remark;
	private String secproject;
	private String paphone;
	private String bottomtip;
	/**
	 * JsonUtils builds each element from the Progress type argument, so [{"name":"a","time":"b"}]
	 * yields one Progress; a key sent as JSON null leaves the list null, not empty.
	 */
	private List<Progress> progress;
	public String getPolicyuserid() {
		return policyuserid;
	}
	public String getPolicyno() {
		return policyno;
	}
	public String getPolicystatus() {
		return policystatus;
	}
	public String getPolicyfee() {
		return policyfee;
	}
	public String getPolicystarttime() {
		return policystarttime;
	}
	public String getPolicyendtime() {
		return policyendtime;
	}
	public String getUsername() {
		return username;
	}
	public String getUsersex() {
		return usersex;
	}
	public String getUserphone() {
		return userphone;
	}
	public String getIdcardno() {
		return idcardno;
	}
	public String getUserlogo() {
		return userlogo;
	}
	public String getJobname() {
		return jobname;
	}
	public String getRemark() {
		return remark;
	}
	public String getSecproject() {
		return secproject;
	}
	public String getPaphone() {
		return paphone;
	}
	public String getBottomtip() {
		return bottomtip;
	}
	public List<Progress> getProgress() {
		return progress;
	}

	/**
	 * Static, so it is built through its no-argument constructor without a PolicyDetail instance.
	 */
	public static class Progress {
		private String name;
		private String time;
		public String getName() {
			return name;
		}
		public String getTime() {
			return time;
		}
	}
}
