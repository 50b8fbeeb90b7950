package com.norbelia.ttclock;

import android.view.View;
import android.widget.Toast;

import com.pelvaria.util.ActivityHelper;

import java.util.Calendar;

/**
 * Saves the edited date alarm to its own row, only if it lies in the future, then closes with
 * RESULT_OK.
 */
class AlarmSetting2EditListener implements View.OnClickListener {
	final AlarmSetting2Activity p;

	AlarmSetting2EditListener(AlarmSetting2Activity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		// Year index 0 is 1935; month and day index 0 are 1. The time of day is alarmCalendar's.
		Calendar alarmTime = ActivityHelper.toCalendar(p.yearWheel.getCurrentItem() + 1935,
				p.monthWheel.getCurrentItem() + 1, p.dayWheel.getCurrentItem() + 1,
				p.alarmCalendar.get(Calendar.HOUR_OF_DAY), p.alarmCalendar.get(Calendar.MINUTE));
		if (alarmTime.after(Calendar.getInstance())) {
			alarmTime = ActivityHelper.nextRepeatTime(alarmTime, p.repeatMode);
			SaveAlarmListener.saveEdit(p, p.buildAlarm(alarmTime), p.alarm.getId());
		} else {
			Toast.makeText(p, "时间错误，请重新输入正确闹钟时间", Toast.LENGTH_LONG).show();
		}
	}
}
