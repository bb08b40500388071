/*
 * File-backed key-value cache. get maps a cache name to a directory under the app cache dir;
 * string and JSON values are written with an expiry header that is checked on read, while
 * Serializable values go to a separate key.obj file with no header and no expiry. Every write
 * replaces the whole file, and every read loads the whole file into memory.
 */
package com.drasafen.health.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * 文件缓存：每个缓存名一个目录，每个键一个文件；可带保存时长（秒），过期后读不到。
 * 文件内容为“过期时刻(毫秒，0 为不过期)\n数据”。
 */
public class ACache {
	private final File dir;

	/**
	 * mkdirs runs on every get, so a missing directory is recreated; its result is not checked.
	 */
	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	/**
	 * Each call returns a new instance, but two instances with the same name share one directory
	 * and so the same entries.
	 */
	public static ACache get(Context context, String cacheName) {
		return new ACache(new File(context.getCacheDir(), "ACache_" + cacheName));
	}

	public void put(String key, String value) {
		put(key, value, 0);
	}

	public void put(String key, String value, int saveTime) {
		// Example: saveTime 60 at now 1000000 ms stores expiry 1060000; the 1000L makes the
		// product a long so large saveTime values do not overflow int, and saveTime 0 or below
		// stores 0.
		long expiry = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
		write(key, (expiry + "\n" + value).getBytes(StandardCharsets.UTF_8));
	}

	public void put(String key, JSONObject value) {
		put(key, value.toString());
	}

	public void put(String key, JSONArray value) {
		put(key, value.toString());
	}

	public void put(String key, JSONArray value, int saveTime) {
		put(key, value.toString(), saveTime);
	}

	public void put(String key, Serializable value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			// The ".obj" suffix keeps objects apart from strings under the same key, so
			// getAsString never reads them and getAsObject never reads strings.
			write(key + ".obj", bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getAsString(String key) {
		byte[] bytes = read(key);
		if (bytes == null) {
			return null;
		}
		String text = new String(bytes, StandardCharsets.UTF_8);
		int newline = text.indexOf('\n');
		long expiry = Long.parseLong(text.substring(0, newline));
		if (expiry != 0 && System.currentTimeMillis() > expiry) {
			// An expired entry is deleted by the read that finds it, so later reads stop at the
			// missing-file check.
			new File(dir, key).delete();
			return null;
		}
		// Everything after the first newline is the value, so values may contain newlines
		// themselves.
		return text.substring(newline + 1);
	}

	public JSONObject getAsJSONObject(String key) {
		String text = getAsString(key);
		try {
			// Returns null for a missing, expired or unparsable entry alike.
			return text == null ? null : new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	public JSONArray getAsJSONArray(String key) {
		String text = getAsString(key);
		try {
			return text == null ? null : new JSONArray(text);
		} catch (JSONException e) {
			return null;
		}
	}

	public Object getAsObject(String key) {
		byte[] bytes = read(key + ".obj");
		if (bytes == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			// A read or class-loading failure returns null, the same as a missing entry.
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			return null;
		}
	}

	public void clear() {
		// Removes every entry in this cache's directory (strings, JSON and objects); the directory
		// itself stays.
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	private void write(String key, byte[] bytes) {
		// FileOutputStream truncates an existing file, so a put always overwrites the previous
		// value.
		try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
			out.write(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private byte[] read(String key) {
		File file = new File(dir, key);
		if (!file.exists()) {
			return null;
		}
		// The buffer is sized from the file length, and the loop repeats because one read may
		// return fewer bytes than asked.
		byte[] bytes = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			int off = 0;
			while (off < bytes.length) {
				off += in.read(bytes, off, bytes.length - off);
			}
			return bytes;
		} catch (IOException e) {
			return null;
		}
	}
}
