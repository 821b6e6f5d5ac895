/*
 * Wraps a status, a message and one EvaluateAlreadyComments, whose own toString supplies the
 * comment part of this toString.
 */
package com.dalvilor.tanlubss.bean;

public class EvaluateAlready {
	public String status;
	public String msg;
	public EvaluateAlreadyComments comment;

	@Override
	public String toString() {
		return "EvaluateAlready [status=" + status + ", msg=" + msg
				+ ", comment=" + comment + "]";
	}

	
	
}
