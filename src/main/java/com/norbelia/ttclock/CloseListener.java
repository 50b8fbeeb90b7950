package com.norbelia.ttclock;

import android.view.View;

/**
 * 取消: closes the countdown form without saving.
 */
class CloseListener implements View.OnClickListener {
	final AlarmSetting3Activity p;

	CloseListener(AlarmSetting3Activity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		p.finish();
	}
}
