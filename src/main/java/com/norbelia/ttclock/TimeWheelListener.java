package com.norbelia.ttclock;

import com.pelvaria.timepicker.OnWheelScrollListener;
import com.pelvaria.timepicker.WheelView;

/**
 * Nothing to do while the wheels turn: 确认 reads the time from them.
 */
class TimeWheelListener implements OnWheelScrollListener {
	final AlarmSetting1Activity p;

	TimeWheelListener(AlarmSetting1Activity p) {
		this.p = p;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
	}
}
