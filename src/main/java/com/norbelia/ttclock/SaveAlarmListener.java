package com.norbelia.ttclock;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.model.Alarm;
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
		Calendar alarmTime = AddAlarmListener.alarmTime(p);
		saveEdit(p, p.buildAlarm(alarmTime), p.alarm.getId());
	}

	/**
	 * Writes the edited alarm over row id, tells when it rings and closes the form with
	 * RESULT_OK. The edit listeners of forms 2 and 3 use it too.
	 */
	static void saveEdit(Activity form, Alarm alarm, int id) {
		AlarmDatabase.updateAlarm(form, AlarmDatabase.toContentValues(alarm), id);
		Toast.makeText(form, "闹钟设置为距当前" + ActivityHelper.describeTime(alarm.getCalendar(), 2), Toast.LENGTH_SHORT).show();
		ActivityHelper.refreshAlarms(form);
		form.setResult(Activity.RESULT_OK);
		form.finish();
	}
}
