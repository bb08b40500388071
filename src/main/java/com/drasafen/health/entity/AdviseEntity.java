/*
 * Custom NetEase IM message attachment that carries a type, a content string and a message id. The
 * string constructor parses JSON into these fields, and toJson writes back only the non-empty
 * ones. save and load are empty hooks that subclasses can override to handle extra keys.
 */
package com.drasafen.health.entity;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class AdviseEntity implements MsgAttachment {
	// 自定义消息的类别
	protected String type;
	protected String content;
	protected String nimMessageId;

	public AdviseEntity() {
	}

	public AdviseEntity(String jsonStr) {
		fromJson(jsonStr);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNimMessageId() {
		return nimMessageId;
	}

	public void setNimMessageId(String nimMessageId) {
		this.nimMessageId = nimMessageId;
	}

	/**
	 * Called by toJson after the base keys are written, so an override can add or overwrite keys.
	 */
	protected void save(JSONObject object) {
	}

	protected void load(JSONObject object) {
	}

	/**
	 * 解析
	 *
	 * @param jsonStr
	 *            需要解析的字符串
	 */
	private void fromJson(String jsonStr) {
		Log.i("fromJson", jsonStr);
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(jsonStr);
			type = json.optString("type");
			// A non-empty content is parsed as nested JSON and keeps its raw text, and
			// nimMessageId comes from inside it, e.g. content {"nimMessageId":"m1"} gives m1.
			// Otherwise the whole input becomes content and nimMessageId is read from the top
			// level.
			if ( !json.optString("content").equals("")){
				JSONObject jscontent = NBSJSONObjectInstrumentation.init(json.optString("content"));
				content = json.optString("content");
				nimMessageId = jscontent.optString("nimMessageId");
			}else {
				content = jsonStr;
				nimMessageId = json.optString("nimMessageId");
			}
			// Reached only if parsing succeeded; if content is not valid JSON, the exception skips
			// this and leaves content and nimMessageId null while type stays set.
			load(json);
		} catch (Exception e) {
			// 数据格式错误时忽略
		}
	}

	/**
	 * 序列化为 JSON 字符串
	 */
	public String toJson(boolean send) {
		JSONObject data = new JSONObject();
		try {
			if (!TextUtils.isEmpty(type))
				data.put("type",type);
			if (!TextUtils.isEmpty(content))
				data.put("content",content);
			if (!TextUtils.isEmpty(nimMessageId))
				data.put("nimMessageId",nimMessageId);
			// 提供个性化配置的接口
			save(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Empty or null fields are left out, so an entity with nothing set serializes to {}.
		return NBSJSONObjectInstrumentation.toString(data);
	}

	@Override
	public String toString() {
		return "{" +
				"type='" + type + '\'' +
				", content='" + content + '\'' +
				", nimMessageId='" + nimMessageId + '\'' +
				'}';
	}
}
