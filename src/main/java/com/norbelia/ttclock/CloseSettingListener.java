package com.norbelia.ttclock;

import android.view.View;

/**
 * 取消: closes the alarm form without saving.
 */
class CloseSettingListener implements View.OnClickListener {
	final AlarmSetting1Activity p;

	CloseSettingListener(AlarmSetting1Activity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		p.finish();
	}
}
