/*
 * One private worktime string behind a getter and setter, printed by toString as Resumedate
 * [worktime=...].
 */
package com.dalvilor.tanlubss.bean;

public class Resumedate {

	private  String worktime;

	
	public String getWorktime() {
		return worktime;
	}

	public void setWorktime(String worktime) {
		this.worktime = worktime;
	}

	@Override
	public String toString() {
		return "Resumedate [worktime=" + worktime + "]";
	}
	
}
