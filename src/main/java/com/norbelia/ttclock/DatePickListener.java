package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

/**
 * Opens the date picker on the form's date; the date comes back as request 1.
 */
class DatePickListener implements View.OnClickListener {
	final AlarmSetting1Activity p;

	DatePickListener(AlarmSetting1Activity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		p.startActivityForResult(new Intent(p, ChooseTimeActivity.class).putExtra("Calendar", p.calendar), 1);
	}
}
