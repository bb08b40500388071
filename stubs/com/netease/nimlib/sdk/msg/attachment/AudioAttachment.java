/* Stand-in for the NetEase NIM SDK (not available here): a voice clip; the hub fills url and size on upload. */
package com.netease.nimlib.sdk.msg.attachment;

public class AudioAttachment extends FileAttachment {
	private final long duration;

	public AudioAttachment(String path, String url, long duration) {
		super(path, url, extensionOf(path != null ? path : url));
		this.duration = duration;
	}

	/** Length in milliseconds. */
	public long getDuration() {
		return duration;
	}

	@Override
	public String toJson(boolean send) {
		try {
			return fileJson(send).put("dur", duration).toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
