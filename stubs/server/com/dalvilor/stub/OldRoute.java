// Stand-in for the backend: one transCode of the older protocol (AppRouteHandler.ashx).
package com.dalvilor.stub;

import org.json.JSONObject;

public interface OldRoute {
	JSONObject handle(JSONObject msg) throws Exception;
}
