// Stand-in for xUtils 2 HttpException: an HTTP status or I/O failure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(int exceptionCode, String msg) {
		// The code only joins the message; xUtils also keeps it for getExceptionCode.
		super(exceptionCode + " " + msg);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
