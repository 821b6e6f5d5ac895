// Stand-in for the Alibaba OSS Android SDK 1.x: a bucket, stored as a local folder.
package com.alibaba.sdk.android.oss.storage;

import java.io.File;

public class OSSBucket {
	final File dir;

	public OSSBucket(File dir) {
		this.dir = dir;
	}
}
