/*
 * Day wheel listener of the date picker; year and month come from their own wheels.
 */
package com.norbelia.ttclock;

import com.pelvaria.timepicker.OnWheelChangedListener;
import com.pelvaria.timepicker.WheelView;

/**
 * A new day shows its weekday on the week wheel.
 */
class DayWheelListener implements OnWheelChangedListener {
	final ChooseTimeActivity p;

	DayWheelListener(ChooseTimeActivity p, String[] weekArr) {
		this.p = p;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Index 0 means day 1 and year index 0 means 1935, so year 3, month 0, day 4 gives 5
		// January 1938.
		p.weekWheel.setLabel(p.getWeekdayName(p.yearWheel.getCurrentItem() + 1935,
				p.monthWheel.getCurrentItem() + 1, newValue + 1));
	}
}
