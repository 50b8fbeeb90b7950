package com.norbelia.ttclock;

import com.pelvaria.timepicker.OnWheelChangedListener;
import com.pelvaria.timepicker.WheelRange;
import com.pelvaria.timepicker.WheelView;

/**
 * A new year or month gives the day wheel that month's days and the week wheel the weekday.
 */
class YearMonthScrollListener implements OnWheelChangedListener {
	final ChooseTimeActivity p;

	YearMonthScrollListener(ChooseTimeActivity p, String[] weekArr) {
		this.p = p;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Year index 0 is 1935; month and day index 0 are 1.
		int year = p.yearWheel.getCurrentItem() + 1935;
		int month = p.monthWheel.getCurrentItem() + 1;
		int days = p.getDaysInMonth(year, month);
		p.dayWheel.setAdapter(new WheelRange(1, days, "%02d"));
		// A day past the month's end, e.g. the 31st going to April, becomes its last day.
		if (p.dayWheel.getCurrentItem() >= days) {
			p.dayWheel.setCurrentItem(days - 1);
		}
		p.weekWheel.setLabel(p.getWeekdayName(year, month, p.dayWheel.getCurrentItem() + 1));
	}
}
