package com.pelvaria.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

	/**
	 * Formats date with a SimpleDateFormat pattern, e.g. ("HHmm", 14:05) gives "1405".
	 */
	public static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
