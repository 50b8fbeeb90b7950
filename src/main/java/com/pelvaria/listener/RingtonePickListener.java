package com.pelvaria.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norbelia.ttclock.TabHostActivity;

/**
 * Opens the ringtone picker, TabHostActivity, in the given mode (1 from an alarm form).
 */
public class RingtonePickListener implements View.OnClickListener {
	private final Activity activity;
	private final int mode;

	public RingtonePickListener(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, TabHostActivity.class).putExtra("mode", mode));
	}
}
