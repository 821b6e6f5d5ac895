/*
 * Read-only message with id, business type, id and name, content, time and state, all strings, so
 * they must be parsed before comparing as numbers or dates.
 */
package com.dalvilor.tanlubss.bean;

public class Msgs {
	private String msgid;
	private String busstype;
	private String bussid;
	private String bussname;
	private String content;
	private String time;
	private String state;
	public String getMsgid() {
		return msgid;
	}
	public String getBusstype() {
		return busstype;
	}
	public String getBussid() {
		return bussid;
	}
	public String getBussname() {
		return bussname;
	}
	public String getContent() {
		return content;
	}
	public String getTime() {
		return time;
	}
	public String getState() {
		return state;
	}
}
