/*
 * Builds a JSON request from a call's varargs, sends it through the app's shared Volley queue as a
 * POST (or a bare GET), and reports the outcome to a DataCallBackNew. The callback always gets
 * onPreExecute first, then onSuccess or onFail, either at once when there is no network or body,
 * or later from one of the two listeners. The request path and the response path both choose their
 * format by comparing the stored url with the same set of endpoint constants. returnCode and
 * returnMessage are shared by every path and keep their last value across calls on one instance.
 */
package com.drasafen.health.utils.http.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.drasafen.health.MyApplication;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.LogUtil;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.TestLogUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求类，数据的请求在此处进行， 该类不应提供get与set方法
 */
public class NetWorkRequest {
	/**
	 * Starts at "904" and is overwritten by network checks, errors and server replies; an onFail
	 * that sets nothing itself reports whatever code is left here.
	 */
	private String returnCode;
	private String returnMessage;
	private DataCallBackNew dataCallBack;
	/**
	 * Kept so that a "705" reply can send the same parameters again.
	 */
	private Object[] bodyParams;
	private String url = null;
	private Context ctx = null;
	private boolean isEncryption = false;

	/**
	 * No context is stored, so requests from this instance get no tag and cancel() does nothing.
	 */
	public NetWorkRequest(DataCallBackNew dataCallBack) {
		this(dataCallBack, null, Constant.ComValue.Comm_URL, true);
	}

	public NetWorkRequest(DataCallBackNew dataCallBack, String url, boolean isEncryption) {
		this(dataCallBack, null, url, isEncryption);
	}

	public NetWorkRequest(DataCallBackNew dataCallBack, Context ctx, String url, boolean isEncryption) {
		this.returnCode = "904";
		this.returnMessage = "非常抱歉，当前没有可用信息~";
		this.dataCallBack = dataCallBack;
		this.ctx = ctx;
		this.url = url;
		this.isEncryption = isEncryption;
	}


	/**
	 * The first varargs value is the operation name for the envelope format; for the listed
	 * endpoints, every value is part of a flat key/value list.
	 */
	public void started(Object... bodyParams) {
		this.dataCallBack.onPreExecute();
		this.bodyParams = bodyParams;
		String request;
		JSONObject requestBody;
		// These endpoints get a flat object built by setMessageRequestBody; all other urls get the
		// a/o/p/v envelope from setRequestBody.
		if(Constant.ComValue.Message_PJ_URL.equals(this.url) ||
				Constant.ComValue.Auto_Kf.equals(this.url) ||
				Constant.ComValue.Message_Wait_Count.equals(this.url) ||
				this.url.contains("/api/users") ||
				Constant.ComValue.ALIPAY_URL.equals(this.url) ||
				Constant.ComValue.ALIPAY_VERIFY_URL.equals(this.url) ||
				Constant.ComValue.WECHAT_PAY_URL.equals(this.url) ||
				Constant.ComValue.ALIPAY_FAMOUS_URL.equals(this.url)) {
			requestBody = setMessageRequestBody(bodyParams);
			request = NBSJSONObjectInstrumentation.toString(requestBody);
		} else if(Constant.ComValue.Message_MYYZ_URL.equals(this.url)) {
			JSONObject jsonObject = setMessageRequestBody(bodyParams);
			request = NBSJSONObjectInstrumentation.toString(jsonObject);
		} else {
			requestBody = setRequestBody(bodyParams);
			request = NBSJSONObjectInstrumentation.toString(requestBody);
		}

		// onPreExecute has already run, so the callback sees a start followed at once by onFail
		// "900".
		if(!AppUtil.networkisConnected()) {
			this.returnCode = "900";
			this.returnMessage = "当前网络不可用,请检查网络设置再用~";
			this.dataCallBack.onFail(this.returnCode, this.returnMessage);
		} else if(AppUtil.hasContent(request)) {
			// When AppUtil.hasContent(url) is false, the call goes to Constant.ComValue.url and
			// the field is overwritten for later calls and for the response checks.
			if(!AppUtil.hasContent(this.url)) {
				this.url = Constant.ComValue.url;
			}

			LogUtil.i("Async", this.url);
			StringRequest stringRequest = new StringRequest(Request.Method.POST, this.url, this.reponseListener, this.errorListener, this.isEncryption);
			// The tag is the context's class name, which is what cancel() later uses to drop every
			// request from that class.
			if(this.ctx != null) {
				stringRequest.setTag(this.ctx.getClass().getName());
			}

			stringRequest.setParams(request);
			stringRequest.setShouldCache(false);
			MyApplication.getQueue().add(stringRequest);
		} else {
			this.dataCallBack.onFail(this.returnCode, this.returnMessage);
		}

	}

	/**
	 * Sends no body; any parameters must already be in the url given to the constructor.
	 */
	public void startedWithGet() {
		this.dataCallBack.onPreExecute();
		if(!AppUtil.networkisConnected()) {
			this.returnCode = "900";
			this.returnMessage = "当前网络不可用,请检查网络设置再用~";
			this.dataCallBack.onFail(this.returnCode, this.returnMessage);
		} else {
			StringRequest stringRequest = new StringRequest(Request.Method.GET, this.url, this.reponseListener, this.errorListener, this.isEncryption);
			if(this.ctx != null) {
				stringRequest.setTag(this.ctx.getClass().getName());
			}

			stringRequest.setShouldCache(false);
			MyApplication.getQueue().add(stringRequest);
		}

	}

	/**
	 * Example: ("user.get", "id", 5) gives o "user.get" and p {"id":5}; ("user.get", "json", obj)
	 * uses obj as p; ("user.get") sends an empty p.
	 */
	public static JSONObject setRequestBody(Object[] bodyParams) {
		JSONObject requestBody = new JSONObject();
		JSONObject payload = new JSONObject();

		try {
			if(bodyParams.length > 1) {
				if(bodyParams[1].equals(MODE_JSON)) {
					payload = (JSONObject)bodyParams[2];
				} else {
					// Pairs start at index 1 because index 0 is the operation name.
					for(int i = 1; i < bodyParams.length; i += 2) {
						if(i + 1 >= bodyParams.length) {
							// Only JSONException is caught below, so this exception reaches the
							// caller of started.
							throw new ArrayIndexOutOfBoundsException("传入的数组元素个数需成对出现");
						}

						payload.put((String)bodyParams[i], bodyParams[i + 1]);
					}
				}
			}

			// "cs" is read from the static Constant.ComValue.CS on every build, so a token stored
			// after a "705" reply is carried by every later envelope.
			requestBody.put("a", (new JSONObject()).put("id", Constant.ComValue.APP_ID).put("cs", Constant.ComValue.CS));
			requestBody.put("o", bodyParams[0]);
			requestBody.put("p", payload);
			requestBody.put("v", PublicClass.getVersionName());
			TestLogUtils.i("访问服务器的小哥的参数 o:" + bodyParams[0].toString() + ", p:" + payload);
		} catch (JSONException e) {
			// A null body then fails the content check in started, which reports onFail.
			requestBody = null;
		}

		return requestBody;
	}

	public void cancel() {
		// requests are only tagged when a context was given
		if(this.ctx == null) {
			return;
		}
		MyApplication.getQueue().cancelAll(this.ctx.getClass().getName());
	}

	/**
	 * Reads the reply's "r" object for code "c" and message "m"; code "0" passes the "d" object to
	 * onSuccess, any other code goes to onFail.
	 */
	Response.Listener reponseListener = new Response.Listener() {
		@Override
		public void onResponse(Object response) {
			JSONObject resposeJson = null;

			try {
				TestLogUtils.i("框架" + response);
				resposeJson = NBSJSONObjectInstrumentation.init(String.valueOf(response));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A parse failure leaves resposeJson null. For the listed endpoints the raw object goes
			// straight to onSuccess with no r.c check; a null reaches onFail.
			if(!Constant.ComValue.Message_PJ_URL.equals(NetWorkRequest.this.url) && !Constant.ComValue.Auto_Kf.equals(NetWorkRequest.this.url) && !Constant.ComValue.Message_MYYZ_URL.equals(NetWorkRequest.this.url) && !Constant.ComValue.Message_Wait_Count.equals(NetWorkRequest.this.url) && !NetWorkRequest.this.url.contains("/api/users") && !Constant.ComValue.ALIPAY_URL.contains(NetWorkRequest.this.url) && !Constant.ComValue.ALIPAY_VERIFY_URL.equals(NetWorkRequest.this.url) && !Constant.ComValue.WECHAT_PAY_URL.equals(NetWorkRequest.this.url) && !Constant.ComValue.ALIPAY_FAMOUS_URL.equals(NetWorkRequest.this.url)) {
				if(AppUtil.hasContent(resposeJson)) {
					LogUtil.i("Async", new StringBuilder().append("resposeJson ").append(NBSJSONObjectInstrumentation.toString(resposeJson)).toString());
					NetWorkRequest.this.returnCode = resposeJson.optJSONObject("r").optString("c");
					NetWorkRequest.this.returnMessage = resposeJson.optJSONObject("r").optString("m");
					// On 705 the token is stored and the same params are sent again; only the resent
					// request's reply reaches the callback.
					if(NetWorkRequest.this.returnCode.equals("705")) {
						Constant.ComValue.CS = resposeJson.optString("token");
						NetWorkRequest.this.started(NetWorkRequest.this.bodyParams);
						return;
					}

					if(NetWorkRequest.this.returnCode.equals("0")) {
						NetWorkRequest.this.dataCallBack.onSuccess(resposeJson.optJSONObject("d"));
					} else {
						NetWorkRequest.this.dataCallBack.onFail(NetWorkRequest.this.returnCode, NetWorkRequest.this.returnMessage);
					}
				} else {
					NetWorkRequest.this.dataCallBack.onFail(NetWorkRequest.this.returnCode, NetWorkRequest.this.returnMessage);
				}
			} else if(resposeJson == null) {
				NetWorkRequest.this.dataCallBack.onFail(NetWorkRequest.this.returnCode, NetWorkRequest.this.returnMessage);
			} else {
				NetWorkRequest.this.dataCallBack.onSuccess(resposeJson);
			}

		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			error.printStackTrace();
			// Only timeouts and connection errors set a code here; other Volley errors reuse the
			// code already stored.
			if(error instanceof TimeoutError) {
				NetWorkRequest.this.returnCode = "901";
				NetWorkRequest.this.returnMessage = "当前网络不佳,请稍后再试~";
			} else if(error instanceof NoConnectionError || error instanceof NetworkError) {
				NetWorkRequest.this.returnCode = "900";
				NetWorkRequest.this.returnMessage = "当前网络不可用,请检查网络设置再用~";
			}

			NetWorkRequest.this.dataCallBack.onFail(NetWorkRequest.this.returnCode, NetWorkRequest.this.returnMessage);
		}
	};
	private static final String MODE_JSON = "json";

	/**
	 * Logs a request's content type, method, body, any cache entry with its response headers, and
	 * its request headers; an AuthFailureError from getHeaders is only printed.
	 */
	private void printRequestInfo(StringRequest request) {
		try {
			String contentType = request.getBodyContentType();
			int method = request.getMethod();
			String reponseHeaders = new String(request.getBody());
			LogUtil.i("contentType: " + contentType + " method: " + method);
			LogUtil.i("body: " + reponseHeaders);
			Cache.Entry entry = request.getCacheEntry();
			String entryStr = "";
			String key;
			String value;
			if(entry != null) {
				entryStr = entryStr + "etag: " + entry.etag + " ttl: " + entry.ttl + "\n";
				if(entry.data != null) {
					entryStr = entryStr + "  data: " + new String(entry.data);
				}

				LogUtil.i("Entry: " + entryStr);
				reponseHeaders = "";
				Map reponseHeader = entry.responseHeaders;
				if(reponseHeader != null) {
					Iterator iterator = reponseHeader.entrySet().iterator();

					while(iterator.hasNext()) {
						Map.Entry<String, String> header = (Map.Entry)iterator.next();
						key = header.getKey();
						value = header.getValue();
						reponseHeaders = reponseHeaders + " key: " + key + " value: " + value;
					}

					LogUtil.i("reponseHeaders: " + reponseHeaders);
				}
			}

			String headersStr = "";
			Map headers = request.getHeaders();
			if(headers != null) {
				Iterator headerIterator = headers.entrySet().iterator();

				while(headerIterator.hasNext()) {
					Map.Entry<String, String> header = (Map.Entry)headerIterator.next();
					key = header.getKey();
					value = header.getValue();
					headersStr = headersStr + " key: " + key + " value: " + value;
				}

				LogUtil.i("Headers: " + headersStr);
			}
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}

	}

	/**
	 * Builds a flat object from key/value pairs starting at index 0, e.g. ("a",1,"b",2) gives
	 * {"a":1,"b":2}. An empty array gives {}, and an odd count such as ("a") throws before
	 * anything is sent.
	 */
	public static JSONObject setMessageRequestBody(Object[] bodyParams) {
		JSONObject order = new JSONObject();

		try {
			for(int i = 0; i < bodyParams.length; i += 2) {
				if(i + 1 >= bodyParams.length) {
					throw new ArrayIndexOutOfBoundsException("传入的数组元素个数需成对出现");
				}

				order.put((String)bodyParams[i], bodyParams[i + 1]);
			}
		} catch (JSONException e) {
			order = null;
		}

		return order;
	}
}
