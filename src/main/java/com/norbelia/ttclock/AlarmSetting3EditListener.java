package com.norbelia.ttclock;

import android.view.View;

import com.pelvaria.util.ActivityHelper;

import java.util.Calendar;

/**
 * Saves the edited countdown to its own row, counting the wheels' time from now, then closes
 * with RESULT_OK.
 */
class AlarmSetting3EditListener implements View.OnClickListener {
	final AlarmSetting3Activity p;

	AlarmSetting3EditListener(AlarmSetting3Activity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		// Disabled first so a second tap cannot save twice; the screen finishes afterwards.
		p.addAlarmButton.setEnabled(false);
		// Wheel indexes are the values, so 1 h 2 min 3 s gives 3723 seconds from now.
		Calendar calendar = ActivityHelper.calendarAfterSeconds(p.hourWheel.getCurrentItem() * 3600
				+ p.minuteWheel.getCurrentItem() * 60 + p.secondWheel.getCurrentItem());
		SaveAlarmListener.saveEdit(p, p.buildAlarm(calendar), p.alarm.getId());
	}
}
