/*
 * A tag name and its value, both strings.
 */
package com.dalvilor.tanlubss.bean;

public class Tags {
	public String tagname;
	public String tagvalue;
}
