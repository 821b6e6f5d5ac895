/*
 * Serializable set of seven strings: info text, an image, a click target url and title, and a
 * share title, content and url.
 */
package com.dalvilor.tanlubss.bean;

import java.io.Serializable;

public class Remind implements Serializable{

	private static final long serialVersionUID = 1L;
	public String info;
	public String onclickurl;
	public String onclicktitle;
	public String image;
	public String sharetitle;
	public String sharecontent;
	public String shareurl;

	
	
}
