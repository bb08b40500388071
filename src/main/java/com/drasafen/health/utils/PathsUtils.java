/*
 * Joins a directory and a file name with the platform separator by way of File.
 */
package com.drasafen.health.utils;

import java.io.File;

public class PathsUtils {
	/** 目录与文件名拼成路径 */
	public static String combine(String dir, String name) {
		return new File(dir, name).getPath();
	}
}
