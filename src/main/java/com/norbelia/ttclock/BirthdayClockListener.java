package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

/**
 * Opens a new 生日 alarm, like the list's BirthdayAlarmClickListener.
 */
class BirthdayClockListener implements View.OnClickListener {
	final AddClockActivity activity;

	BirthdayClockListener(AddClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Mode 1 with only a type, as the list's popup opens it; the menu's job is done.
		activity.startActivity(new Intent(activity, AlarmSetting2Activity.class).putExtra("mode", 1).putExtra("type", "生日"));
		activity.finish();
	}
}
