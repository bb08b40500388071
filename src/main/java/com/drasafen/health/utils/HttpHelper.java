/*
 * Sends the app's JSON requests to the configured server and turns the replies back into JSON, and
 * also offers plain GET and POST helpers. sendRequest wraps the caller's operation and parameters
 * in a header and encrypts them with DES3CBCUtil. It then posts them through jsonByPost, which
 * reads the body as text via stringByPost and doPost, Base64-decodes it, decompresses it and
 * parses it. The outcome is passed back through two static fields, returnCode and returnMessage,
 * which doPost and sendRequest write and the getters read. setHeadUpdate arms a one-shot flag that
 * makes the next doPost skip its timeouts.
 */
package com.drasafen.health.utils;

import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpHelper {
	/**
	 * Connection timeout in milliseconds, applied only when the head-update flag is not armed.
	 */
	private static final int CONNECT_TIMEOUT = 5000;

	/**
	 * Socket read timeout in milliseconds used by doPost.
	 */
	private static final int REQUEST_TIMEOUT = 8000;

	/**
	 * Milliseconds doPost allows for obtaining a connection from the connection manager.
	 */
	private static final int TIMEOUT = 3000;

	private static final String CHERSET = "utf-8";

	/**
	 * Written by doPost on failure and by sendRequest when offline or on a parsed reply;
	 * getReturnCode clears it after reading, while getCode does not.
	 */
	private static String returnCode = "";// 状态码

	private static String returnMessage = "";// 返回的消息

	/**
	 * One-shot flag: when true, the next doPost sends its request without any timeout parameters
	 * and resets the flag to false.
	 */
	private static boolean isHeadUpdate = false;

	public static JSONObject sendRequest(JSONObject joi) {
		JSONObject jo = null;
		// setRequestHeader copies only the o and p members of the input into a new object, so any
		// other keys in joi are not sent.
		joi = setRequestHeader(joi);
		String request = NBSJSONObjectInstrumentation.toString(joi);
		try {
			request = DES3CBCUtil.des3EncodeCBC(NBSJSONObjectInstrumentation.toString(joi), Constant.ComValue.DES3KEY,
					Constant.ComValue.DES3IV);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		JSONObject resposeJson = jsonByPost(Constant.ComValue.url, request);
		LogUtil.i("Async", NBSJSONObjectInstrumentation.toString(joi));
		// Connectivity is checked only after the post, so when offline the code 900 overwrites any
		// 901 or 902 that doPost just set, and jo stays null.
		if (!AppUtil.networkisConnected()) {
			returnCode = "900";
			returnMessage = "当前网络不可用,请检查网络设置再用~";
		} else if (AppUtil.hasContent(resposeJson)) {
			// 服务器响应信息
			LogUtil.i("Async", "resposeJson " + NBSJSONObjectInstrumentation.toString(resposeJson));
			try {
				// A reply without an r object makes optJSONObject return null and this call throw;
				// the catch then returns null and leaves the status fields unchanged.
				String rCode = resposeJson.optJSONObject("r").optString("c");
				String rMessage = resposeJson.optJSONObject("r").optString("m");
				// 请求的数据
				jo = resposeJson.optJSONObject("d");
				returnCode = rCode;
				returnMessage = rMessage;
			} catch (Exception e) {
				jo = null;
				e.printStackTrace();
			}
		}

		// Null when the network is down, when the reply was empty or could not be parsed, or when
		// d is missing; callers read getReturnCode for the reason.
		return jo;
	}
	/**
	 * 组装请求头（应用标识、操作、参数、版本号）
	 * 
	 * @param params
	 *            原始请求参数
	 */
	private static JSONObject setRequestHeader(JSONObject params) {
		// Returns null for empty input and when a put fails; the v member carries the app's
		// version name.
		JSONObject RequestHeader = null;
		if (AppUtil.hasContent(params)) {
			try {
				RequestHeader = new JSONObject();
				JSONObject app = new JSONObject().put("id", Constant.ComValue.APP_ID).put("cs",Constant.ComValue.CS);
				RequestHeader.put("a", app);
				RequestHeader.put("o", params.optString("o"));
				RequestHeader.put("p", params.optJSONObject("p"));
				RequestHeader.put("v", PublicClass.getVersionName());
			} catch (JSONException e) {
				RequestHeader = null;
				e.printStackTrace();
			}
		}
		return RequestHeader;
	}
	/**
	 * 执行POST请求，返回json
	 * 
	 * @param url
	 *            请求的地址
	 * @param params
	 *            参数
	 * @return json对象
	 */
	public static JSONObject jsonByPost(String url, String params) {
		return jsonByPost(url, params, CHERSET);
	}

	/**
	 * 执行POST请求，返回json
	 * 
	 * @param url
	 *            请求的地址
	 * @param params
	 *            参数
	 * @param encoding
	 *            字符集
	 * @return json对象
	 */
	public static JSONObject jsonByPost(String url, String params, String encoding) {
		JSONObject jo = null;
		String result = stringByPost(url, params, encoding);
		// An empty string from stringByPost means doPost failed, and the status fields already
		// describe why.
		if (result != null && !result.isEmpty()) {
			try {
				// The body is read as Base64 text of compressed data; any decode, decompress or
				// parse failure is caught, shown as a toast and yields null.
				byte[] bytes = Base64.decode(result, Base64.DEFAULT);
				result = AppUtil.decompress(bytes);
				jo = NBSJSONObjectInstrumentation.init(result);
			} catch (Exception exp) {
				jo = null;
				exp.printStackTrace();
				AppUtil.toastMessage(exp.getMessage());
			}
		}

		// 返回所有数据
		return jo;
	}

	/**
	 * 执行POST请求，返回字符串
	 * 
	 * @param url
	 *            请求的地址
	 * @param params
	 *            参数
	 * @return
	 */
	public static String stringByPost(String url, String params) {
		return stringByPost(url, params, CHERSET);
	}

	/**
	 * 执行POST请求，返回字符串
	 * 
	 * @param url
	 *            请求的地址
	 * @param params
	 *            参数
	 * @param encoding
	 *            字符集
	 * @return
	 */
	public static String stringByPost(String url, String params, String encoding) {
		// Starts as the empty string, so a failed doPost yields "" rather than null.
		String result = "";
		InputStream stream = doPost(url, params, encoding);
		if (stream != null) {
			result = StreamHelper.streamToString(stream, encoding);
		}

		return result;
	}

	/**
	 * 执行GET请求，返回字符串
	 * 
	 * @param url
	 *            请求的地址
	 * @return
	 */
	public static String stringByGet(String url) {
		return stringByGet(url, CHERSET);
	}

	/**
	 * 执行GET请求，返回字符串
	 * 
	 * @param url
	 *            请求的地址
	 * @param encoding
	 *            字符集
	 * @return
	 */
	public static String stringByGet(String url, String encoding) {
		String result = "";
		InputStream stream = doGet(url);
		if (stream != null) {
			result = StreamHelper.streamToString(stream, encoding);
		}

		return result;
	}

	/**
	 * 执行POST请求，返回流
	 * 
	 * @param url
	 *            请求的地址
	 * @param params
	 *            参数
	 * @return 数据流
	 */
	public static InputStream doPost(String url, String params) {
		return doPost(url, params, CHERSET);
	}

	/**
	 * 执行POST请求，返回流
	 * 
	 * @param url
	 *            请求的地址
	 * @param params
	 *            参数
	 * @param encoding
	 *            字符集
	 * @return 数据流
	 */
	public static InputStream doPost(String url, String params, String encoding) {
		try {
			// 设置超时时间
			HttpParams httpParams = new BasicHttpParams();
			// When the flag was armed, httpParams stays empty, so this single request runs with
			// the client's defaults and the flag is disarmed for later calls.
			if (!isHeadUpdate) {
				ConnManagerParams.setTimeout(httpParams, TIMEOUT);
				HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParams, REQUEST_TIMEOUT);
			} else {
				isHeadUpdate = false;
			}
			// A new client is built for each request, so no connection state is kept between
			// calls.
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpPost request = new HttpPost(url);
			HttpEntity requestEntity = new StringEntity(params, encoding);
			request.setEntity(requestEntity);

			// 发出请求并等待返回数据
			HttpResponse response = NBSInstrumentation.execute(client, request);
			// The content stream is returned for any HTTP status; the caller reads and decodes it.
			return response.getEntity().getContent();
		} catch (Exception e) {
			// Only a connect timeout maps to 901; every other failure, including read timeouts and
			// unknown hosts, maps to 902.
			if (e instanceof ConnectTimeoutException) {
				returnCode = "901";
				returnMessage = "当前网络不佳,请稍后再试~";
			} else {
				returnCode = "902";
				returnMessage = "服务器繁忙,请稍后再试~";
			}
			return null;
		}
	}

	/**
	 * 执行GET请求，返回数据流
	 * 
	 * @param url
	 *            请求的地址
	 * @return 数据流
	 */
	public static InputStream doGet(String url) {
		// Returns null for a null or empty URL, for any status other than 200, and on protocol or
		// I/O errors; unlike doPost, it sets no timeouts and leaves the status fields untouched.
		if (url == null || url.isEmpty()) {
			return null;
		}

		InputStream stream = null;
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		try {
			HttpResponse response = NBSInstrumentation.execute(client, request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				stream = entity.getContent();
			}
		} catch (ClientProtocolException e) {
			stream = null;
			e.printStackTrace();
		} catch (IOException e) {
			stream = null;
			e.printStackTrace();
		}

		return stream;
	}

	/**
	 * Reads the code without clearing it, so it can be checked before getReturnCode consumes it.
	 */
	public static String getCode() {
		return returnCode;
	}

	/**
	 * Read-and-clear: a second call with no request in between returns the empty string;
	 * getReturnMessage behaves the same way.
	 */
	public static String getReturnCode() {
		String result = returnCode;
		returnCode = "";
		return result;
	}

	public static String getReturnMessage() {
		String result = returnMessage;
		returnMessage = "";
		return result;
	}

	public static void setHeadUpdate(boolean headUpdate) {
		isHeadUpdate = headUpdate;
	}

}
