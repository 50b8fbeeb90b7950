/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.pelvaria.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "WoWoAlarm";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}
}
