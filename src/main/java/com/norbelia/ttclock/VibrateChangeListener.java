package com.norbelia.ttclock;

import android.content.Context;
import android.os.Vibrator;
import android.widget.CompoundButton;

/**
 * Ticking 振动 gives a short vibration, so the user feels what the alarm will do.
 */
class VibrateChangeListener implements CompoundButton.OnCheckedChangeListener {
	final AlarmSetting1Activity p;

	VibrateChangeListener(AlarmSetting1Activity p) {
		this.p = p;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			((Vibrator) p.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
		}
	}
}
