package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

/**
 * Opens a new 倒计时 alarm, like the list's CountdownAlarmClickListener.
 */
class StrikeClockListener implements View.OnClickListener {
	final AddClockActivity activity;

	StrikeClockListener(AddClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Mode 1 with only a type, as the list's popup opens it; the menu's job is done.
		activity.startActivity(new Intent(activity, AlarmSetting3Activity.class).putExtra("mode", 1).putExtra("type", "倒计时"));
		activity.finish();
	}
}
