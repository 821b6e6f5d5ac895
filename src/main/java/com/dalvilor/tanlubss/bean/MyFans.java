/*
 * Holds one list of listFans entries, each a set of string fields; values that look numeric, such
 * as age, height and counts, stay text.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class MyFans {

	public List<listFans> fans;
	
	public class listFans{
		public String userid;
		public String username;
		public String userico;
		public String starlevel;
		public String sex;
		public String age;
		public String hasverify;
		
		public String jobnum;
		public String height;
		public String absentnum;
		public String maxjobname;
		public String maxjobpercent;
		public String maxjobnum;
		
	}
	
}
