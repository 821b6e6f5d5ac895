/*
 * Combines status, message, a Userinfo and a FansResumeinfo; toString labels its output UserDetail
 * rather than with the class name.
 */
package com.dalvilor.tanlubss.bean;

public class FansDetail {//粉丝详情
	public String status;
	public String msg;
	public Userinfo userinfo;
	public FansResumeinfo resumeinfo;
	@Override
	public String toString() {
		return "UserDetail [status=" + status + ", msg=" + msg
				+ ", userinfo=" + userinfo + ", resumeinfo=" + resumeinfo
				+ "]";
	}	
}
