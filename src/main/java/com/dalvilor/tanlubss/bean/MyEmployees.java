/*
 * Holds status and msg strings, summary counts and a work date kept as strings, a list of
 * Workdatelist entries and a list of Employee entries. Each Employee in turn carries its own list
 * of ArrivalList entries.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class MyEmployees {

	public String status;
	public String msg;
	
	public String usercount;
	public String arrivalcount;
	public String noarrivalcount;
	public String workdate;
	public  List<Workdatelist>  workdatelist;

	public  List<Employee> users;

	/**
	 * Non-static inner class, so creating an Employee outside MyEmployees needs an enclosing
	 * instance, as in outer.new Employee(); Workdatelist and ArrivalList work the same way.
	 */
	public class Employee{
		public String userid;
		public String jobresumeid;
		public String username;
		public String userheadimg;
		public String usersex;
		public String userage;
		public String userheight;
		public String starlevel;
		public String score;
		public String isauth;
		public String resumedateid;
		public String arrivalstatus;
		public List<ArrivalList>  arrivallist;
		public String isauthdesc;
		/**
		 * The only field with an initializer, so each new Employee starts with it false.
		 */
		public boolean isZhankai=false;
		public String arrivaltimes;//到场次数
		public String noarrivaltimes;//缺勤次数
		public String jobtypetimes;//胜任兼职次数
		public String jobtypetimesrate;//胜任兼职度
		public String jobtype;//胜任兼职分类
		public String jobtimes;//兼职总次数
		
		
	}
	public  class Workdatelist{
		public String weekday;
		public String workdate;
		public String workdateid;
		
	}
	public  class ArrivalList{
		public String time;
		public String address;
		
	}
	/**
	 * Prints only status, msg and users; the counts, workdate and workdatelist are left out.
	 */
	@Override
	public String toString() {
		return "MyEmployees [status=" + status + ", msg=" + msg + ", users="
				+ users + "]";
	}

}
