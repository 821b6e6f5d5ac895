/*
 * Builds the IM-token request URL from a user token and corpid passed in directly, not read from
 * preferences.
 */
package com.dalvilor.tanlubss.url;

import com.dalvilor.tanlubss.util.DefineUtil;

public class GetIMTokenUrl {

	/**
	 * 申请IM成功返回的Token
	 * @return
	 */
	public static String getIMToken(String userToken, String userCorpid) {
		String url = null;
		url = DefineUtil.IM_GETTOKEN + //申请IM成功返回的Token
				"?v=" + DefineUtil.VersonCode + // 版本
				"&source=android" + // 来源
				"&corpid=" + userCorpid +
				"&token=" + userToken;
		return url;
	}
}
