/* Stand-in for the NetEase NIM SDK (not available here): receives events from the in-process hub. */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
	void onEvent(T t);
}
