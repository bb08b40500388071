/*
 * Holds one public static URL string constant for shared use.
 */
package com.drasafen.health.utils;

public class ActionUrl {

	public static final String yuzhenduobaoUrl = "";

}
