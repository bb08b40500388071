/* Stand-in for the NetEase NIM SDK (not available here): an image; the hub fills url, size and bounds on upload. */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONObject;

public class ImageAttachment implements MsgAttachment {
	private String path;
	private String url;
	private String displayName;
	private long size;
	private String extension;
	private int width;
	private int height;

	public ImageAttachment(String path, String url, String displayName) {
		this.path = path;
		this.url = url;
		this.displayName = displayName;
		this.extension = extensionOf(displayName != null && displayName.indexOf('.') >= 0 ? displayName : path != null ? path : url);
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

	public String getDisplayName() {
		return displayName;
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

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setBounds(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The text after the last dot of the file name, "" if none. */
	public static String extensionOf(String name) {
		if (name == null) return "";
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		int dot = name.lastIndexOf('.');
		return dot > slash ? name.substring(dot + 1) : "";
	}

	@Override
	public String toJson(boolean send) {
		JSONObject o = new JSONObject();
		try {
			o.put("name", displayName == null ? "" : displayName);
			o.put("url", url == null ? "" : url);
			o.put("size", size);
			o.put("ext", extension == null ? "" : extension);
			o.put("w", width);
			o.put("h", height);
			if (!send && path != null) o.put("path", path);
		} catch (Exception e) {
		}
		return o.toString();
	}
}
