/*
 * Base for models that send a request through NetWorkRequest and pass the outcome to a
 * ServiceResult as a JSON envelope. When isNeedAnim is set, a progress dialog opens before the
 * request and closes on success or failure. Success gives code "0" with the response under msg.
 * Failure gives code "1" with the server code and message nested under msg.
 */
package com.drasafen.health.utils;

import android.app.Activity;
import android.content.Context;

import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.utils.http.util.DataCallBackNew;
import com.drasafen.health.utils.http.util.NetWorkRequest;
import com.drasafen.health.utils.http.util.mode.observer.ServiceResult;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel {

	protected synchronized void serviceRequest(final Context context,
			Object[] params, String url, boolean isEncryption,
			final boolean isNeedAnim, final ServiceResult serviceResult) {

		new NetWorkRequest(new DataCallBackNew() {
			JSONObject json = new JSONObject();

			@Override
			public void onPreExecute() {
				// The context is cast to Activity here, so it must be an Activity whenever
				// isNeedAnim is true.
				if (isNeedAnim)
					DialogUtil.startProgressDialog((Activity) context);
			}

			@Override
			public void onSuccess(JSONObject result) {
		
				if (isNeedAnim)
					DialogUtil.stopProgressDialog();
				try {
					json.put("code", "0");
					json.put("msg", result);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This call sits outside the try, so the callback runs even if building the
				// envelope threw.
				serviceResult.serviceCallBack(json);

			}

			@Override
			public void onFail(String code, String msg) {

				if (isNeedAnim)
					DialogUtil.stopProgressDialog();
				try {
					json.put("code", "1");
					json.put("msg", new JSONObject().put("code", code).put(
							"msg", msg));
					// This call sits inside the try, so a JSONException while building the failure
					// envelope means no callback.
					serviceResult.serviceCallBack(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, url, isEncryption).started(params);
	}
}
