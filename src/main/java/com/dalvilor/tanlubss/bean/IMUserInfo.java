/*
 * Holds status, message and a list of ImUserInfo entries, each with a user id, icon and name.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class IMUserInfo {//IM获取用户信息
	public String status;
	public String msg;
	public List<ImUserInfo> userinfos;
	
	public class ImUserInfo{
		public String userid;
		public String userico;
		public String username;
	}

}
