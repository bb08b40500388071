/* Stand-in for the NetEase NIM SDK (not available here): a pending result; a callback set after the result is known still gets it. */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
	void setCallback(RequestCallback<T> callback);
}
