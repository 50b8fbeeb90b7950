// Stand-in for the ad SDK's com.android.content.ShortcutHelper, which is not rebuilt here. Only the
// members the app calls: it keeps no remote config, so getConfig answers the default given, and
// handleFinish answers false so the activity finishes as usual.
package com.android.content;

import android.app.Activity;
import android.content.Context;

public class ShortcutHelper {
	private static long timestamp = 0L;

	/** Remembers when it ran, for getTimestamp. */
	public static void init(Activity activity) {
		timestamp = System.currentTimeMillis();
	}

	public static String getConfig(Context context, String key, String defaultValue) {
		return defaultValue;
	}

	public static boolean handleFinish(Activity activity, Runnable runnable) {
		return false;
	}

	/** When init ran, in milliseconds; 0 before. */
	public static long getTimestamp(Context context) {
		return timestamp;
	}
}
