/*
 * Holds one check-in's time, address and position flag; toString prints only time and address.
 */
package com.dalvilor.tanlubss.bean;

public class Checkins {
	public String time;
	public String address;
	public boolean position;
	@Override
	public String toString() {
		return "ListCheckins [time=" + time + ", address=" + address + "]";
	}
	
	
}
