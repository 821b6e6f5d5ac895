/*
 * Read-only holder of four strings, version, tips, update and url, with getters only.
 */
package com.dalvilor.tanlubss.bean;

public class CheckUpdate {
	private String version;
	private String tips;
	private String update;
	private String url;
	public String getVersion() {
		return version;
	}
	public String getTips() {
		return tips;
	}
	public String getUpdate() {
		return update;
	}
	public String getUrl() {
		return url;
	}
}
