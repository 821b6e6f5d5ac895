/*
 * Mutable id, title and publish date for a job row, each settable after construction or parsing.
 */
package com.dalvilor.tanlubss.bean;

public class ChoiceJob {
	private String id;
	private String title;
	private String publishdate;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}
}
