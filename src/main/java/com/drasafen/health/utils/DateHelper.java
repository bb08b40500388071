/*
 * Two date helpers: a millisecond span that starts at local midnight today, and the date part cut
 * from a date-time string.
 */
package com.drasafen.health.utils;

import java.util.Calendar;

public class DateHelper {
	/** 从今天零点起 days 天的时间段，[开始, 结束] 毫秒 */
	public static long[] getStartToEnd(int days) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long start = c.getTimeInMillis();
		// Adding calendar days keeps the end at midnight across a daylight-saving change, so one
		// day may span 23 or 25 hours. A days value of 0 gives a start equal to the end.
		c.add(Calendar.DAY_OF_YEAR, days);
		return new long[] { start, c.getTimeInMillis() };
	}

	/** "yyyy-MM-dd HH:mm:ss" 取日期部分 */
	public static String getDate(String time) {
		if (time == null) {
			return "";
		}
		int space = time.indexOf(' ');
		// With no space, or a space at index 0, the string comes back unchanged.
		return space > 0 ? time.substring(0, space) : time;
	}
}
