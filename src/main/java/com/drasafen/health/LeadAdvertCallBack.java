/*
 * Stores the img URL of the first entry in adls in MyApplication.leadAdImgUrl, or an empty string
 * when the result or the array is missing or empty.
 */
package com.drasafen.health;

import com.drasafen.health.utils.http.util.DataCallBackNew;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 引导广告：取第一条广告的图片；没有或失败时保持为空，启动照常进行。
 */
class LeadAdvertCallBack extends DataCallBackNew {
	@Override
	public void onSuccess(JSONObject result) {
		JSONArray adls = result == null ? null : result.optJSONArray("adls");
		MyApplication.leadAdImgUrl = adls != null && adls.length() > 0 ? adls.optJSONObject(0).optString("img") : "";
	}
}
