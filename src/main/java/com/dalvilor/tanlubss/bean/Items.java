/*
 * Pairs a UserInfoJobs with a ResumeInfoJobs and adds a checked flag and an int sign, each behind
 * a plain getter and setter.
 */
package com.dalvilor.tanlubss.bean;

public class Items {

	private UserInfoJobs userinfo;
	private boolean isChecked;
	private ResumeInfoJobs resumeinfo;
	/**
	 * A primitive int, so sign reads 0 until it is set; nothing here limits its range.
	 */
	private int sign;

	public ResumeInfoJobs getResumeinfo() {
		return resumeinfo;
	}

	public void setResumeinfo(ResumeInfoJobs resumeinfo) {
		this.resumeinfo = resumeinfo;
	}

	public UserInfoJobs getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfoJobs userinfo) {
		this.userinfo = userinfo;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

}
