// Stand-in for the Alibaba OSS Android SDK 1.x.
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
	ORIGIN_AKSK
}
