/*
 * NetEase IM message attachment that carries an evaluation's status, value, text, doctor name,
 * timestamp, type and message id. The fields are public and can be set directly or through
 * setters. toJson writes only the non-empty ones and then calls an overridable save hook, and no
 * method here reads JSON back in.
 */
package com.drasafen.health.entity;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class EvalEntity implements MsgAttachment {
	/**
	 * Public fields with setters but no getters, so readers access the fields directly.
	 */
	public String type;
	public String eval_status;
	public String evalval;
	public String evaltext;
	public String nimMessageId;
	public String evalDocName;
	public String evaltimestamp;

	public void setEval_status(String eval_status) {
		this.eval_status = eval_status;
	}

	public void setEvalval(String evalval) {
		this.evalval = evalval;
	}

	public void setEvaltext(String evaltext) {
		this.evaltext = evaltext;
	}

	public void setNimMessageId(String nimMessageId) {
		this.nimMessageId = nimMessageId;
		Log.i("实体中nimMessageId：",nimMessageId);
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setEvalDocName(String evalDocName) {
		this.evalDocName = evalDocName;
	}

	public void setEvaltimestamp(String evaltimestamp) {
		this.evaltimestamp = evaltimestamp;
	}

	/**
	 * Empty hook that toJson calls last; a subclass override can add keys or overwrite ones
	 * already written.
	 */
	protected void save(JSONObject object) {
	}

	@Override
	public String toJson(boolean send) {
		JSONObject data = new JSONObject();
		try {
			// Each key is written only when its value is non-empty, so a null or "" field is left
			// out instead of appearing as an empty value.
			if (!TextUtils.isEmpty(nimMessageId)) {
				data.put("nimMessageId", nimMessageId);
			}
			if (!TextUtils.isEmpty(eval_status)) {
				data.put("eval_status", eval_status);
			}
			if (!TextUtils.isEmpty(evalval)) {
				data.put("evalval", evalval);
			}
			if (!TextUtils.isEmpty(evaltext)) {
				data.put("evaltext", evaltext);
			}
			if (!TextUtils.isEmpty(type)) {
				data.put("type", type);
			}
			if (!TextUtils.isEmpty(evalDocName)) {
				data.put("evalDocName", evalDocName);
			}
			if (!TextUtils.isEmpty(evaltimestamp)) {
				data.put("evaltimestamp", evaltimestamp);
			}
			// 提供个性化配置的接口
			save(data);
		} catch (Exception e) {
			// A failure here is only printed; whatever keys were already put are still serialized
			// below.
			e.printStackTrace();
		}
		return NBSJSONObjectInstrumentation.toString(data);
	}
}
