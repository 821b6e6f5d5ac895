// Stand-in for the Alibaba OSS Android SDK 1.x: wraps the failure of an upload.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {
	private static final long serialVersionUID = 1L;
	private final Exception exception;

	public OSSException(Exception exception) {
		super(exception);
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}
}
