/*
 * Holds one applicant's profile, job and status strings with a list of ResumeDate entries, plus a
 * private checked flag. It extends Observable and implements Observer, but update has an empty
 * body, so notifications sent to it change nothing.
 */
package com.dalvilor.tanlubss.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class EmployedPeople extends Observable implements Observer,Serializable {
	public String jobname;
	public String username;
	public String userheadimg;
	public String userphone;
	public String usersex;
	public String userid;
	public String resumeid;
	public String jobid;
	public String refusetime;
	public String applydate;
	public String applydaynum;
	public String resumestatus;
	public String userjobnum;
	public String verifystatus;
	public String verifystatusdesc;
	public String resumestatusdesc;
	public List<ResumeDate> resumedatelist;
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	private boolean isChecked;
	
	/**
	 * A non-static inner class, so each ResumeDate keeps a hidden reference to an EmployedPeople;
	 * serializing one entry also writes out that outer object.
	 */
	public class ResumeDate implements Serializable{
		public String date;
		public String signstatus;
		public String resumedateid;
		public String canbreaksign;
		public String cancontinuesign;
	}
	@Override
	public void update(Observable observable, Object data) {
		
	}

}
