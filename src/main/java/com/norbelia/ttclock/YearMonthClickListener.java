package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

/**
 * Opens the time picker on the form's time; the time comes back as request 2.
 */
class YearMonthClickListener implements View.OnClickListener {
	final AlarmSetting2Activity p;

	YearMonthClickListener(AlarmSetting2Activity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		p.startActivityForResult(new Intent(p, HourMinuteTimeActivity.class).putExtra("Calendar", p.alarmCalendar), 2);
	}
}
