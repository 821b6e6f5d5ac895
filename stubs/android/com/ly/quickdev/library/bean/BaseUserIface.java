// Stand-in for the private quick-dev library: what LoginManager needs from a user.
package com.ly.quickdev.library.bean;

public interface BaseUserIface {
	String getUserCode();

	String getUserPassWord();
}
