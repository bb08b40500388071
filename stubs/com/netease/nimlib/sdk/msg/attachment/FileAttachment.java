/* Stand-in for the NetEase NIM SDK (not available here): an attachment backed by a file; the hub fills url and size on upload. */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FileAttachment implements MsgAttachment {
	private final String path;
	private String url;
	private long size;
	private String extension;

	FileAttachment(String path, String url, String extension) {
		this.path = path;
		this.url = url;
		this.extension = extension;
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

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	/** The text after the last dot of the file name, "" if none. */
	public static String extensionOf(String name) {
		if (name == null) return "";
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		int dot = name.lastIndexOf('.');
		return dot > slash ? name.substring(dot + 1) : "";
	}

	/** The file's fields (url, size, ext, and path when not for sending) plus the subclass's. */
	JSONObject fileJson(boolean send) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("url", url == null ? "" : url);
		o.put("size", size);
		o.put("ext", extension == null ? "" : extension);
		if (!send && path != null) o.put("path", path);
		return o;
	}
}
