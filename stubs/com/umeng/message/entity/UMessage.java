/* Stand-in for Umeng push (not available here): a pushed message. */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
	public String custom = "";
	public Map<String, String> extra = new HashMap<String, String>();
}
