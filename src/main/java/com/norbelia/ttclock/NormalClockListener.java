package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

/**
 * Opens a new 自定义 alarm, like the list's CustomAlarmClickListener.
 */
class NormalClockListener implements View.OnClickListener {
	final AddClockActivity activity;

	NormalClockListener(AddClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Mode 1 with only a type, as the list's popup opens it; the menu's job is done.
		activity.startActivity(new Intent(activity, AlarmSetting1Activity.class).putExtra("mode", 1).putExtra("type", "自定义"));
		activity.finish();
	}
}
