package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

/**
 * Opens a new 起床 alarm, like the list's WakeUpAlarmClickListener.
 */
class GetupClockListener implements View.OnClickListener {
	final AddClockActivity activity;

	GetupClockListener(AddClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Mode 1 with only a type, as the list's popup opens it; the menu's job is done.
		activity.startActivity(new Intent(activity, AlarmSetting1Activity.class).putExtra("mode", 1).putExtra("type", "起床"));
		activity.finish();
	}
}
