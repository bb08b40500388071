/*
 * Reads the current hour of day from a Calendar in the device's default time zone.
 */
package com.drasafen.health.utils;

import java.util.Calendar;

public class DataTime {
	/** 当前是几点（0-23） */
	public static int hour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
}
