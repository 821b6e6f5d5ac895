/*
 * Holds status, msg and a list of listJobs entries; each entry keeps every value as a string,
 * including counts such as signed and needcount.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class MyJobs {

	public String status;
	public String msg;
	public List<listJobs> jobs;
	
	public class listJobs{
		public String id;
		public String title;
		public String jobtype;
		public String salary;
		public String publishdate;
		public String signed;
		public String needcount;
		public String icon;
		public String settletype;
		public String status;
		public String waitsign;
		public String statustext;
		
	}
	
}
