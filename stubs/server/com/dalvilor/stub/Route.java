// Stand-in for the backend: one endpoint of the main protocol (/v231/<route>).
package com.dalvilor.stub;

import org.json.JSONObject;

public interface Route {
	JSONObject handle(Req req) throws Exception;
}
