// Stand-in for the Alibaba OSS Android SDK 1.x: signs a request.
package com.alibaba.sdk.android.oss.model;

public interface TokenGenerator {
	String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource);
}
