/*
 * Holds an attendance history response: status, message, one EmpAttHistory row per worker, and the
 * list of work dates with their ids and weekdays.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class AttHistory {
	
	
	public String status;
	public String msg;
	public List<EmpAttHistory> users;
	public List<Workdatelist> workdatelist;
	

	/**
	 * Non-static inner class, so building one directly needs an AttHistory instance; every value,
	 * counts and rates included, is a string.
	 */
	public class EmpAttHistory{
		
		public String jobresumeid;
		public String userid;
		public String userheadimg; //头像地址
		public String username;
		public String starlevel;
		public String score; //评分
		public String usersex;
		public String userage;
		public String userheight;
		
		public String jobtype;
		public String jobtimes; //累计出勤天数
		public String jobtypetimes; //本工种出勤天数
		public String jobtypetimesrate; //本工种出勤占比
		
		public String workdate; //工作日期
		public String resumedateid;
		public String salarydesc; //工资情况
		
		public String arrivalstatus;
		public String arrivaldesc;
		
		public String isauth;
		public String isauthdesc;
		
		public String noarrivaltimes; //累计爽约天数
	}
	
	public class Workdatelist{
		public String workdate;
		public String workdateid;
		public String weekday;
	}

}
