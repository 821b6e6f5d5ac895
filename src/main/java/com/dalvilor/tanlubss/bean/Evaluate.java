/*
 * Holds a comment list with count, averages, status and message as strings; its toString embeds
 * the list, which prints each listComments through that entry's own toString.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class Evaluate {
	public String count;
	public String status;
	public String msg;
	public String avgstarlevel;
	public String avgscore;
	public List<listComments> comments;
	
	/**
	 * A non-static inner class, so each listComments carries a reference to an Evaluate; its
	 * toString leaves out head image, sex, phone, resume id and payroll number.
	 */
	public class listComments{
		public String userheadimg;
		public String content;
		public String username;
		public String usersex;
		public String userphone;
		public String time;
		public String jobname;
		public String isevaluated;
		public String jobresumeid;
		public String payrollno;
		public String score;
		public String userid;
		public String starlevel;
		public String jobid;
		@Override
		public String toString() {
			return "listComments [content=" + content + ", username="
					+ username + ", time=" + time
					+ ", jobname=" + jobname + ", isevaluated=" + isevaluated
					+ ", score=" + score +  ", userid=" + userid
					+ ", starlevel=" + starlevel + ", jobid=" + jobid + "]";
		}
		
	}

	@Override
	public String toString() {
		return "Evaluate [count=" + count + ", avgstarlevel="
				+ avgstarlevel + ", status=" + status + ", avgscore="
				+ avgscore + ", msg=" + msg + ", comments=" + comments
				+ "]";
	}
	
	
}
