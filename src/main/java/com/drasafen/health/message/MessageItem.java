/*
 * Plain data holder for one message row; all eleven fields are strings, times and read flags
 * included, and the accessors neither convert nor check anything.
 */
package com.drasafen.health.message;

/**
 * 一条聊天或资讯消息（DatabaseHelper 的 mesage_table / news_table 的一行）。
 */
public class MessageItem {
	/**
	 * Every field starts null, and each setter stores its argument as given, so a field never set
	 * reads back as null.
	 */
	private String id;
	private String name;
	private String type;
	private String content;
	private String time;
	private String headurl;
	private String aspect;
	private String read;
	private String issend;
	private String vsdiotime;
	private String timestamp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getAspect() {
		return aspect;
	}

	public void setAspect(String aspect) {
		this.aspect = aspect;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getIssend() {
		return issend;
	}

	public void setIssend(String issend) {
		this.issend = issend;
	}

	public String getVsdiotime() {
		return vsdiotime;
	}

	public void setVsdiotime(String vsdiotime) {
		this.vsdiotime = vsdiotime;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
