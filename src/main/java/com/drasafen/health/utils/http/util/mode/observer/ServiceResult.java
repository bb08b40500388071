/*
 * Callback that receives a request's parsed JSON reply, whether it reports success or an error.
 */
package com.drasafen.health.utils.http.util.mode.observer;

import org.json.JSONObject;

/**
 * 请求结果：{"code":"0","msg":数据} 或 {"code":"1","msg":{"code","msg"}}
 */
public interface ServiceResult {
	void serviceCallBack(JSONObject result);
}
