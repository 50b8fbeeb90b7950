package com.norbelia.ttclock;

import android.view.View;

/**
 * Closes the time picker and keeps the form's time.
 */
class TimeCancelClickListener implements View.OnClickListener {
	final HourMinuteTimeActivity p;

	TimeCancelClickListener(HourMinuteTimeActivity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		p.finish();
	}
}
