// Stand-in for the backend: a fixed URL served by its last path segment, answering plain text.
package com.dalvilor.stub;

public interface Page {
	String handle(Req req) throws Exception;
}
