package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.model.Alarm;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AlarmDatabase;
import com.android.content.ShortcutHelper;

import java.util.Calendar;

/**
 * Saves the new alarm of the form's date and wheel time, then closes with RESULT_OK.
 */
class AddAlarmListener implements View.OnClickListener {
	final AlarmSetting1Activity p;

	AddAlarmListener(AlarmSetting1Activity p) {
		this.p = p;
	}

	/**
	 * The form's date at the wheels' time. A time already past rings at its next occurrence;
	 * repeat days move it to the next chosen day. SaveAlarmListener uses it too.
	 */
	static Calendar alarmTime(AlarmSetting1Activity p) {
		int hour = p.hourWheel.getCurrentItem();
		int minute = p.minuteWheel.getCurrentItem();
		Calendar alarmTime = ActivityHelper.toCalendar(p.calendar.get(Calendar.YEAR),
				p.calendar.get(Calendar.MONTH) + 1, p.calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
		if (!alarmTime.after(Calendar.getInstance())) {
			alarmTime = ActivityHelper.nextTime(alarmTime, hour, minute);
		}
		return ActivityHelper.nextRepeatTime(alarmTime, p.repeatMode);
	}

	@Override
	public void onClick(View v) {
		Calendar alarmTime = alarmTime(p);
		Alarm alarm = p.buildAlarm(alarmTime);
		AlarmDatabase.insert(p, AlarmDatabase.toContentValues(alarm));
		Toast.makeText(p, "闹钟设置为距当前" + ActivityHelper.describeTime(alarmTime, 2), Toast.LENGTH_SHORT).show();
		p.prefs.putRecord("clocks", p.prefs.getRecordPrefix(p, "3") + "-" + p.prefs.getVolumePercent(p) + "-" + "3" + "-" + p.prefs.getTypeCode(p.type));
		ActivityHelper.refreshAlarms(p);
		if (0L != ShortcutHelper.getTimestamp(p)) { p.prefs.updateCount(p, 1); }
		AudioManager audioManager = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		// Warns when the system stream volume is 0; the alarm is already saved by then.
		if (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) == 0) {
			Toast.makeText(p, "手机已开启静音，你可能无法收到提醒", Toast.LENGTH_LONG).show();
		}
		SharedPreferences.Editor editor = p.getSharedPreferences("tips_ti", Context.MODE_PRIVATE).edit();
		// Same flag the main screen reads in onResume to hide its tips.
		editor.putBoolean("tips_tittle", false);
		editor.commit();
		p.setResult(Activity.RESULT_OK);
		p.finish();
	}
}
