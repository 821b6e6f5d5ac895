/*
 * Name, order and value fields, all strings, order included.
 */
package com.dalvilor.tanlubss.bean;

public class PublishJobType {

	public String name;
	public String order;
	public String value;
}
