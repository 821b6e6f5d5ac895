/*
 * Declares a single no-argument callback; implementers do their reload inside getResult, which
 * returns nothing.
 */
package com.dalvilor.tanlu.biz.iface;

/**
 * A page that refreshes itself when its host gets a result back.
 */
public interface ActivityResult {
	void getResult();
}
