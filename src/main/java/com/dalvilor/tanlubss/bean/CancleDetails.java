/*
 * Groups a message string with a UserInfoJobs and a ResumeInfoCancle object; the accessors store
 * and return each reference as given, so any of the three may be null.
 */
package com.dalvilor.tanlubss.bean;

public class CancleDetails {

	private String msg;
	private UserInfoJobs userInfo;
	private ResumeInfoCancle resumeInfoCancle;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public UserInfoJobs getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfoJobs userInfo) {
		this.userInfo = userInfo;
	}
	public ResumeInfoCancle getResumeInfoCancle() {
		return resumeInfoCancle;
	}
	public void setResumeInfoCancle(ResumeInfoCancle resumeInfoCancle) {
		this.resumeInfoCancle = resumeInfoCancle;
	}
	
	
}
