package com.norbelia.ttclock;

import android.content.Context;
import android.os.Vibrator;
import android.widget.CompoundButton;

/**
 * Ticking 振动 gives a short vibration, so the user feels what the alarm will do.
 */
class VibrateCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AlarmSetting2Activity p;

	VibrateCheckListener(AlarmSetting2Activity p) {
		this.p = p;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			((Vibrator) p.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
		}
	}
}
