/*
 * Holds a status, a message and a list of AlreadyUseQuanDetail records, all printed by toString.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class AlreadyUseQuan {
	
	
	public String status;
	public String msg;
	public List<AlreadyUseQuanDetail> detail;
	
	@Override
	public String toString() {
		return "AlreadyUseQuan [status=" + status + ", msg=" + msg
				+ ", detail=" + detail + "]";
	}
	
	
}
