/*
 * One name accessor shared by City, Province, Hangye and JobType.
 */
package com.dalvilor.tanlu.biz.bean;

public interface AddrBase {

	public String getAddrName();
}
