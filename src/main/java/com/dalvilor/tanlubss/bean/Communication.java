/*
 * Adds isanswer, answertime and answer to the fields of Communicationlist; JsonUtils walks
 * superclasses, so one JSON object fills both levels.
 */
package com.dalvilor.tanlubss.bean;

/**
 * The "communication" detail of one question; the list rows are Communicationlist.
 */
public class Communication extends Communicationlist {
	private String isanswer;
	private String answertime;
	private String answer;
	public String getIsanswer() {
		return isanswer;
	}
	public String getAnswertime() {
		return answertime;
	}
	public String getAnswer() {
		return answer;
	}
}
