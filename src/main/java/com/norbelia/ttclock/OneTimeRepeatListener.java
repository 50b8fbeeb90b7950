package com.norbelia.ttclock;

import android.view.View;

import com.pelvaria.util.ActivityHelper;

/**
 * 单次: no weekdays; the alarm rings once on the form's date.
 */
class OneTimeRepeatListener implements View.OnClickListener {
	final AlarmSetting1Activity p;

	OneTimeRepeatListener(AlarmSetting1Activity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		p.repeatMode = 0;
		p.repeatDays = new boolean[8];
		p.repeatText.setText(ActivityHelper.formatDate(p.calendar,
				"yyyy年" + "MM月" + "dd日" + " EE"));
	}
}
