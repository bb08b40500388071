/* Stand-in for the NetEase NIM SDK (not available here): a voice clip; the hub fills url and size on upload. */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONObject;

public class AudioAttachment implements MsgAttachment {
	private String path;
	private String url;
	private long duration;
	private long size;
	private String extension;

	public AudioAttachment(String path, String url, long duration) {
		this.path = path;
		this.url = url;
		this.duration = duration;
		this.extension = ImageAttachment.extensionOf(path != null ? path : url);
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** Length in milliseconds. */
	public long getDuration() {
		return duration;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getExtension() {
		return extension;
	}

	@Override
	public String toJson(boolean send) {
		JSONObject o = new JSONObject();
		try {
			o.put("url", url == null ? "" : url);
			o.put("dur", duration);
			o.put("size", size);
			o.put("ext", extension == null ? "" : extension);
			if (!send && path != null) o.put("path", path);
		} catch (Exception e) {
		}
		return o.toString();
	}
}
