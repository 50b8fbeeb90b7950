/*
 * After any wheel change on the countdown form, it sums all three wheels' current items and
 * enables the add button only for a nonzero total.
 */
package com.norbelia.ttclock;

import com.pelvaria.timepicker.OnWheelChangedListener;
import com.pelvaria.timepicker.WheelView;

/**
 * A countdown of no time at all cannot be confirmed.
 */
class WheelScrollListener implements OnWheelChangedListener {
	final AlarmSetting3Activity p;

	WheelScrollListener(AlarmSetting3Activity p) {
		this.p = p;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// For example, 0, 0, 0 disables the button and 1, 0, 0 enables it.
		p.addAlarmButton.setEnabled(p.hourWheel.getCurrentItem() + p.minuteWheel.getCurrentItem()
				+ p.secondWheel.getCurrentItem() > 0);
	}
}
