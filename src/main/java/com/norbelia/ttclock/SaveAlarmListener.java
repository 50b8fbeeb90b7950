package com.norbelia.ttclock;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AlarmDatabase;

import java.util.Calendar;

/**
 * Saves the edited alarm to its own row, then closes with RESULT_OK.
 */
class SaveAlarmListener implements View.OnClickListener {
	final AlarmSetting1Activity p;

	SaveAlarmListener(AlarmSetting1Activity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		int hour = p.hourWheel.getCurrentItem();
		int minute = p.minuteWheel.getCurrentItem();
		Calendar alarmTime = ActivityHelper.toCalendar(p.calendar.get(Calendar.YEAR),
				p.calendar.get(Calendar.MONTH) + 1, p.calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
		// As for a new alarm: a past time rings at its next occurrence, or on the next chosen day.
		if (!alarmTime.after(Calendar.getInstance())) {
			alarmTime = ActivityHelper.nextTime(alarmTime, hour, minute);
		}
		alarmTime = ActivityHelper.nextRepeatTime(alarmTime, p.repeatMode);
		AlarmDatabase.updateAlarm(p, AlarmDatabase.toContentValues(p.buildAlarm(alarmTime)), p.alarm.getId());
		Toast.makeText(p, "闹钟设置为距当前" + ActivityHelper.describeTime(alarmTime, 2), Toast.LENGTH_SHORT).show();
		ActivityHelper.refreshAlarms(p);
		p.setResult(Activity.RESULT_OK);
		p.finish();
	}
}
