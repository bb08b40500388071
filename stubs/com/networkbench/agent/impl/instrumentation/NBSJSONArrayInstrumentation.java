/* Stand-in for the NetworkBench instrumentation (not available here): plain JSON printing. */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {
	public static String toString(JSONArray json) {
		return json.toString();
	}
}
