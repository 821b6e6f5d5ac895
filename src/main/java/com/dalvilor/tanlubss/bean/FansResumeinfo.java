/*
 * Holds a status with two lists of inner-class entries, Workdates and ResumeDate; both are
 * non-static, so each entry keeps a reference to an enclosing FansResumeinfo.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class FansResumeinfo {
	public String status;
	public String statustext;
	public List<Workdates> workdates;
	public List<ResumeDate>resumedatelist;
	public class Workdates{
		public String workdate;
		public String checkinnum;
		public String haspay;
		public List<String>checkintime;
		public List<String>checkinaddress;
	}
	public class ResumeDate{
		public String signstatus;
		public String date;
		public String resumedateid;
		public String canbreaksign;
		public String cancontinuesign;
	}
}
