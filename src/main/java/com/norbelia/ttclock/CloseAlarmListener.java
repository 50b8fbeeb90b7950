package com.norbelia.ttclock;

import android.view.View;

/**
 * 取消: closes the date form without saving.
 */
class CloseAlarmListener implements View.OnClickListener {
	final AlarmSetting2Activity p;

	CloseAlarmListener(AlarmSetting2Activity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		p.finish();
	}
}
