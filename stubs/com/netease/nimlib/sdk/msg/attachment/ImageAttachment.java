/* Stand-in for the NetEase NIM SDK (not available here): an image; the hub fills url, size and bounds on upload. */
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {
	private final String displayName;
	private int width;
	private int height;

	public ImageAttachment(String path, String url, String displayName) {
		super(path, url, extensionOf(displayName != null && displayName.indexOf('.') >= 0 ? displayName : path != null ? path : url));
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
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

	@Override
	public String toJson(boolean send) {
		try {
			return fileJson(send).put("name", displayName == null ? "" : displayName).put("w", width).put("h", height).toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
