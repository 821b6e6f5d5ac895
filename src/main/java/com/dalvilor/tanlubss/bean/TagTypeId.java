/*
 * Exposes the name and value fields declared in JobType through getters.
 */
package com.dalvilor.tanlubss.bean;

/**
 * A row of the dict/dictentry "list", the same reply JobType is read from.
 */
public class TagTypeId extends JobType {
	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
}
