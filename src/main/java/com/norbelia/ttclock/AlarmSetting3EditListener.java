package com.norbelia.ttclock;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AlarmDatabase;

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
		AlarmDatabase.updateAlarm(p, AlarmDatabase.toContentValues(p.buildAlarm(calendar)), p.alarm.getId());
		Toast.makeText(p, "闹钟设置为距当前" + ActivityHelper.describeTime(calendar, 2), Toast.LENGTH_SHORT).show();
		ActivityHelper.refreshAlarms(p);
		p.setResult(Activity.RESULT_OK);
		p.finish();
	}
}
