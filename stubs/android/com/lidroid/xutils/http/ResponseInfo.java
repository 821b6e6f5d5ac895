// Stand-in for xUtils 2 ResponseInfo: the reply's result (String body or downloaded File).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
