/*
 * Holds msg, status and an ArrayList of ZhiWei entries, each with four string fields.
 */
package com.dalvilor.tanlubss.bean;

import java.util.ArrayList;

public class MyFenLei {

	public String msg;
	public String status;
	public ArrayList<ZhiWei> list;
	
	public class ZhiWei{
		public String name;
		public String value;
		public String isuse;
		public String order;
		
	}
}
