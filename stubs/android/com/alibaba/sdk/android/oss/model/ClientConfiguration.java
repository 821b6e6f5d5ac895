// Stand-in for the Alibaba OSS Android SDK 1.x: connection settings (a local store needs none).
package com.alibaba.sdk.android.oss.model;

public class ClientConfiguration {
	public void setConnectTimeout(int connectTimeout) {
	}

	public void setSocketTimeout(int socketTimeout) {
	}

	public void setMaxConnections(int maxConnections) {
	}
}
