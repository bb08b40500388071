/* Stand-in for the NetworkBench instrumentation (not available here): plain JSON parsing and printing. */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {
	public static JSONObject init(String json) throws JSONException {
		return new JSONObject(json);
	}

	public static String toString(JSONObject json) {
		return json.toString();
	}
}
