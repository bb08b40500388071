/*
 * Volley request that sends a text body and returns text. setParams supplies the body, getBody
 * encrypts it when isEncryption is set, and parseNetworkResponse decrypts the reply before
 * deliverResponse hands it to the listener. The flag also picks the content type, plain text for
 * ciphertext and JSON otherwise.
 */
package com.drasafen.health.utils.http.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.DES3CBCUtil;

import java.nio.charset.StandardCharsets;

/**
 * 文本请求。isEncryption 时请求体和响应都是 3DES-CBC + Base64 的密文。
 */
public class StringRequest extends Request<String> {
	private final Response.Listener listener;
	private final boolean isEncryption;
	private String params;

	public StringRequest(int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener, boolean isEncryption) {
		super(method, url, errorListener);
		this.listener = listener;
		this.isEncryption = isEncryption;
	}

	/**
	 * Must be called before the request is queued, because Volley reads the body only when it
	 * sends the request.
	 */
	public void setParams(String params) {
		this.params = params;
	}

	@Override
	public String getBodyContentType() {
		return (isEncryption ? "text/plain" : "application/json") + "; charset=utf-8";
	}

	@Override
	public byte[] getBody() {
		if (params == null) {
			// Without params the request carries no body at all.
			return null;
		}
		String body = params;
		if (isEncryption) {
			try {
				body = DES3CBCUtil.des3EncodeCBC(params, Constant.ComValue.DES3KEY, Constant.ComValue.DES3IV);
			} catch (Exception e) {
				// Volley's getBody may only throw AuthFailureError, so an encryption failure is
				// rethrown as an unchecked exception.
				throw new IllegalStateException(e);
			}
		}
		return body.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String text = new String(response.data, StandardCharsets.UTF_8);
		if (isEncryption) {
			try {
				text = DES3CBCUtil.des3DecodeCBC(text, Constant.ComValue.DES3KEY, Constant.ComValue.DES3IV);
			} catch (Exception e) {
				// A reply that cannot be decrypted goes to the error listener as a ParseError and
				// never reaches the listener.
				return Response.error(new ParseError(e));
			}
		}
		// Cache headers are parsed from the response, so Volley's cache rules apply to the
		// decrypted text.
		return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		// The listener is a raw type, so it receives the decrypted String whatever type it
		// declares.
		listener.onResponse(response);
	}
}
