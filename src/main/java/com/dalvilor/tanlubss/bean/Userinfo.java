/*
 * Public fields for one person's profile, including three separate string arrays: jobnums,
 * jobnames and evaluations.
 */
package com.dalvilor.tanlubss.bean;

public class Userinfo {

	public String userid;
	public String ico;
	public String username;
	public String phone;
	public String sex;
	public String school;
	public String major;
	public String jobnum;
	public String starlevel;
	public String score;
	public String evaluenum;
	public String absentnum;
	public String[] jobnums;
	public String[] jobnames;
	public String[] evaluations;
	public String address;
	public String height;
	public String age;
	public String hasverify;
	
	/**
	 * Prints only ten fields; userid, absentnum, the three arrays, address, height, age and
	 * hasverify are left out.
	 */
	@Override
	public String toString() {
		return "Userinfo [ico=" + ico + ", username=" + username + ", phone="
				+ phone + ", sex=" + sex + ", school=" + school + ", major="
				+ major + ", jobnum=" + jobnum + ", starlevel=" + starlevel
				+ ", score=" + score + ", evaluenum=" + evaluenum + "]";
	}
	
}
