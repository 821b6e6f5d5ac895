/*
 * Holds status, msg, a Userinfo and a Resumeinfo; toString nests their own toString output.
 */
package com.dalvilor.tanlubss.bean;

public class UserDetail {
public String status;
public String msg;
public Userinfo userinfo;
public Resumeinfo resumeinfo;
@Override
public String toString() {
	return "UserDetail [status=" + status + ", msg=" + msg + ", userinfo="
			+ userinfo + ", resumeinfo=" + resumeinfo + "]";
}

}
