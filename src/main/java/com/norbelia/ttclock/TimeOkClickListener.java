package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Calendar;

/**
 * Returns the picked hour and minute under "Calendar"; the item index is the value.
 */
class TimeOkClickListener implements View.OnClickListener {
	final HourMinuteTimeActivity p;

	TimeOkClickListener(HourMinuteTimeActivity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, p.hourWheel.getCurrentItem());
		calendar.set(Calendar.MINUTE, p.minuteWheel.getCurrentItem());
		p.setResult(Activity.RESULT_OK, new Intent().putExtra("Calendar", calendar));
		p.finish();
	}
}
