package com.drasafen.health.utils.http.util;

import org.json.JSONObject;

/**
 * 请求的回调接口
 */
public abstract class ICallBack {

	/**
	 * Runs before the request. onSuccess gets the response JSON, and onFail gets a code and
	 * description.
	 */
	public abstract void onPreExecute();

	public abstract void onSuccess(JSONObject json);

	public abstract void onFail(String code, String des);
}
