package com.pelvaria.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates in a repeating pattern until stopped.
 */
public class VibrationHelper {
	private Vibrator vibrator;

	public VibrationHelper(Context context) {
		this.vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Half a second off, one second on, repeated from the start of the pattern.
	 */
	public void start() {
		vibrator.vibrate(new long[] { 500, 1000 }, 0);
	}

	public void stop() {
		vibrator.cancel();
	}
}
