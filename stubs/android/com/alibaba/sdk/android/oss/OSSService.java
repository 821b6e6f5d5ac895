// Stand-in for the Alibaba OSS Android SDK 1.x: buckets are folders under the local store (System property "oss.dir", default <tmp>/oss); the connection settings are accepted and not needed.
package com.alibaba.sdk.android.oss;

import java.io.File;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSService {
	/**
	 * These setters drop their values, so the ACL and token generator never apply to uploads as
	 * SDK defaults would.
	 */
	public void setApplicationContext(Context context) {
	}

	public void setGlobalDefaultHostId(String hostId) {
	}

	public void setGlobalDefaultACL(AccessControlList acl) {
	}

	public void setAuthenticationType(AuthenticationType type) {
	}

	public void setGlobalDefaultTokenGenerator(TokenGenerator generator) {
	}

	public void setCustomStandardTimeWithEpochSec(long epochSec) {
	}

	public void setClientConfiguration(ClientConfiguration conf) {
	}

	public OSSBucket getOssBucket(String bucketName) {
		String root = System.getProperty("oss.dir", new File(System.getProperty("java.io.tmpdir"), "oss").getPath());
		return new OSSBucket(new File(root, bucketName));
	}

	public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
		return new OSSFile(bucket, objectKey);
	}
}
