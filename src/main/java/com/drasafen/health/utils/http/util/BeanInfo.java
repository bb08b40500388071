package com.drasafen.health.utils.http.util;

import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps calls to HttpHelper.sendRequest. Each request is sent as {"o": operation, "p": body}.
 */
public class BeanInfo {
	/**
	 * 返回一个JSONObject 对象
	 * 
	 * @param o
	 * @param bodyParams
	 *            键值成对传入
	 * @return
	 */
	public static JSONObject getJsonObject(String o, Object[] bodyParams) {
		JSONObject result = new JSONObject();
		JSONObject resultJson = null;
		JSONObject params = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			// bodyParams alternates key and value, and each key must be a String. An odd length
			// throws at the last key, the exception is caught below, and no request is sent.
			for (int i = 0; i < bodyParams.length; i = i + 2) {
				if (i + 1 >= bodyParams.length) {
					throw new ArrayIndexOutOfBoundsException("传入的数组元素个数需成对出现");
				}
				body.put((String) bodyParams[i], bodyParams[i + 1]);
			}
			params.put("o", o);
			params.put("p", body);
			resultJson = HttpHelper.sendRequest(params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On code 705, the token in the response replaces Constant.ComValue.CS and the same
		// request is made again.
		if (HttpHelper.getCode().equals("705")){
            Constant.ComValue.CS = resultJson.optString("token");
            resultJson = getJsonObject(o, bodyParams);
        }

		// When AppUtil.hasContent returns false for the response, an empty JSONObject is returned
		// instead of null.
		if (!AppUtil.hasContent(resultJson))
			return result;

		return resultJson;
	}

	/**
	 * 直接将 body做为参数传进来，不在函数里处理
	 * 
	 * @param o
	 * @param body
	 * @return
	 */
	public static JSONObject getJsonObject(String o, JSONObject body) {
		JSONObject result = new JSONObject();
		JSONObject resultJson = null;
		JSONObject params = new JSONObject();
		try {
			// The request is sent only when AppUtil.hasContent accepts body. Otherwise resultJson
			// stays null.
			if (AppUtil.hasContent(body)) {
				params.put("o", o);
				params.put("p", body);
				resultJson = HttpHelper.sendRequest(params);
			}

		} catch (Exception e) {
		}

		if (HttpHelper.getCode().equals("705")){
            Constant.ComValue.CS = resultJson.optString("token");
            resultJson = getJsonObject(o, body);
        }

		if (!AppUtil.hasContent(resultJson))
			return result;

		return resultJson;
	}

	/**
	 * Same as getJsonObject, but HttpHelper.setHeadUpdate(true) is set before the call.
	 */
	public static JSONObject getJsonObjectForPic(String o, Object[] bodyParams) {
		JSONObject result = new JSONObject();
		JSONObject resultJson = null;
		JSONObject params = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			for (int i = 0; i < bodyParams.length; i = i + 2) {
				if (i + 1 >= bodyParams.length) {
					throw new ArrayIndexOutOfBoundsException("传入的数组元素个数需成对出现");
				}
				body.put((String) bodyParams[i], bodyParams[i + 1]);
			}
			params.put("o", o);
			params.put("p", body);
			HttpHelper.setHeadUpdate(true);
			resultJson = HttpHelper.sendRequest(params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (HttpHelper.getCode().equals("705")){
            Constant.ComValue.CS = resultJson.optString("token");
            resultJson = getJsonObject(o, bodyParams);
        }

		if (!AppUtil.hasContent(resultJson))
			return result;

		return resultJson;
	}

	/**
	 * 返回一个JSONArray对象
	 * 
	 * @param o
	 * @param bodyParams
	 * @return
	 */
	public static JSONArray getJsonArray(String o, Object[] bodyParams) {
		// An empty array is returned when the response is rejected.
		JSONArray result = new JSONArray();
		JSONObject resultJson = null;
		JSONObject params = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			for (int i = 0; i < bodyParams.length; i = i + 2) {
				if (i + 1 >= bodyParams.length) {
					throw new ArrayIndexOutOfBoundsException("传入的数组元素个数需成对出现");
				}
				body.put((String) bodyParams[i], bodyParams[i + 1]);
			}
			params.put("o", o);
			params.put("p", body);

			resultJson = HttpHelper.sendRequest(params);

		} catch (Exception e) {
			e.printStackTrace();

		}

		// This method retries on code 705, storing the returned token first.
		if (HttpHelper.getCode().equals("705")){
            Constant.ComValue.CS = resultJson.optString("token");
            resultJson = getJsonObject(o, bodyParams);
        }

		if (!AppUtil.hasContent(resultJson))
			return result;

		// optJSONArray returns null when the response has no "li" array; the empty array stays then.
		if (resultJson.optJSONArray("li") != null)
			result = resultJson.optJSONArray("li");

		return result;
	}
}
