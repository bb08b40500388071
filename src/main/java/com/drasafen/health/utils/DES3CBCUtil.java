/*
 * Triple-DES in CBC mode with PKCS5 padding: encryption turns UTF-8 text into Base64, and
 * decryption reverses it. Each call builds a new cipher from the key and IV strings.
 */
package com.drasafen.health.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import android.util.Base64;

/**
 * 3DES-CBC 加解密，密文用 Base64 传输（与服务器约定的报文格式）。
 */
public class DES3CBCUtil {

	public static String des3EncodeCBC(String data, String key, String iv) throws Exception {
		byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
		// NO_WRAP gives one line with no breaks, and decoding with DEFAULT accepts text with or
		// without line breaks.
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String des3DecodeCBC(String data, String key, String iv) throws Exception {
		byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.DEFAULT));
		return new String(out, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key, String iv) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// DESedeKeySpec takes the first 24 bytes of the UTF-8 key and throws if there are fewer,
		// and the CBC IV must be 8 bytes.
		cipher.init(mode, factory.generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))),
				new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
		return cipher;
	}
}
