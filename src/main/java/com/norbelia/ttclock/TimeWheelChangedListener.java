package com.norbelia.ttclock;

import com.pelvaria.timepicker.OnWheelScrollListener;
import com.pelvaria.timepicker.WheelView;

/**
 * Nothing to do while the wheels turn: 确定 reads the time from them.
 */
class TimeWheelChangedListener implements OnWheelScrollListener {
	final HourMinuteTimeActivity p;

	TimeWheelChangedListener(HourMinuteTimeActivity p) {
		this.p = p;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
	}
}
