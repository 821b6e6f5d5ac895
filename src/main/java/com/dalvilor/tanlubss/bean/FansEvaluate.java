/*
 * Holds status, message and a list of FansEvaluateCom, which toString prints through each
 * element's toString.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class FansEvaluate {//其它企业对此粉丝的评价
	public String status;
	public String msg;
	public List<FansEvaluateCom> comments;

	@Override
	public String toString() {
		return "FansEvaluate [status=" + status + ", msg=" + msg
				+ ", comments=" + comments + "]";
	}
	
	
}
