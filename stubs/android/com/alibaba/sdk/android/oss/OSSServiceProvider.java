// Stand-in for the Alibaba OSS Android SDK 1.x: gives the one OSSService.
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {
	private static final OSSService SERVICE = new OSSService();

	public static OSSService getService() {
		return SERVICE;
	}
}
