/*
 * Reads a whole byte stream into one string, decoding it as UTF-8 by default or with a given
 * charset, and closes the stream when done.
 */
package com.drasafen.health.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 流操作相关的辅助类
 *
 */
public final class StreamHelper {
	private static final String CHERSET ="utf-8"; 
	public static String streamToString(InputStream is) {
        return streamToString(is, CHERSET);
    }
    public static String streamToString(InputStream is,String charset) {
        BufferedReader reader = null;
        StringBuffer sb = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is,charset));
            sb = new StringBuffer();
            String line = null;
                // Lines are joined with nothing between them, so an input of "a", a line break,
                // then "b" yields "ab".
                while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        } catch (IOException e1) {
        	e1.printStackTrace();
		}  finally {
        	if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
        	}
        }
        // An unknown charset fails before the buffer exists and yields an empty string; a read
        // error keeps the lines read up to that point.
        String rs = "";
        if (sb != null) {
            rs = sb.toString();
        }
        return rs;
    }
}
