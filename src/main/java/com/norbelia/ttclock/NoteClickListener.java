package com.norbelia.ttclock;

import android.view.View;

/**
 * 更多: shows the extra settings in place of the 更多 line.
 */
class NoteClickListener implements View.OnClickListener {
	final AlarmSetting2Activity p;

	NoteClickListener(AlarmSetting2Activity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		p.linearGengLayout.setVisibility(View.VISIBLE);
		p.addAlarmLayout.setVisibility(View.GONE);
	}
}
