/*
 * Carries one question entry: the question text, the asker's name and head image, the related
 * job's id, name, salary and settle type, the question time and a read status, all as strings
 * behind plain getters and setters.
 */
package com.dalvilor.tanlubss.bean;

import java.io.Serializable;

public class Communicationlist implements Serializable{
	/**
	 * A fixed serialVersionUID lets serialized instances be read back after recompiling, as long
	 * as field changes stay compatible; without it, Java derives the id from the class shape, so
	 * small edits would make old data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String questionid;
	private String jobid;
	private String username;
	private String questiontime;
	private String jobname;
	public String getUserheadimg() {
		return userheadimg;
	}
	public void setUserheadimg(String userheadimg) {
		this.userheadimg = userheadimg;
	}
	private String userheadimg;
	public String getQuestionid() {
		return questionid;
	}
	public void setQuestionid(String questionid) {
		this.questionid = questionid;
	}
	public String getJobid() {
		return jobid;
	}
	public void setJobid(String jobid) {
		this.jobid = jobid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getQuestiontime() {
		return questiontime;
	}
	public void setQuestiontime(String questiontime) {
		this.questiontime = questiontime;
	}
	public String getJobname() {
		return jobname;
	}
	public void setJobname(String jobname) {
		this.jobname = jobname;
	}
	public String getReadstatus() {
		return readstatus;
	}
	public void setReadstatus(String readstatus) {
		this.readstatus = readstatus;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getSalary() {
		return salary;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public String getSettletype() {
		return settletype;
	}
	public void setSettletype(String settletype) {
		this.settletype = settletype;
	}
	private String readstatus;
	private String question;
	private String salary;
	private String settletype;
}
