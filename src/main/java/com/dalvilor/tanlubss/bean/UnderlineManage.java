/*
 * Holds status, msg and a list of UnderlineManageJob entries, all three printed by toString.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class UnderlineManage {

	public String status;
	public String msg;
	public List<UnderlineManageJob> jobs;
	@Override
	public String toString() {
		return "UnderlineManage [status=" + status + ", msg=" + msg + ", jobs="
				+ jobs + "]";
	}

	
}
