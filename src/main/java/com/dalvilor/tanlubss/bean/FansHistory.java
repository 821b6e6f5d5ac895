/*
 * Groups a name, phone, status and message with a list of FansHistoryDetails.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class FansHistory {//用户历史记录
	public String username;
	public String phone;
	public String status;
	public String msg;
	public List<FansHistoryDetails> details;
}
