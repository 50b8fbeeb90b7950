package com.norbelia.ttclock;

import android.view.View;

/**
 * 更多: shows the extra settings in place of the 更多 line.
 */
class MoreSettingListener implements View.OnClickListener {
	final AlarmSetting1Activity p;

	MoreSettingListener(AlarmSetting1Activity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		p.extraLayout.setVisibility(View.VISIBLE);
		p.alarm2Layout.setVisibility(View.GONE);
	}
}
