package com.norbelia.ttclock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.pelvaria.util.ActivityHelper;

/**
 * 自定义: offers the weekNames to tick. Each tick goes into repeatDays, and repeatMode gets bit i
 * for a ticked item i (bit 0 每天, bits 1 to 7 Monday to Sunday).
 */
class CustomRepeatListener implements View.OnClickListener, DialogInterface.OnMultiChoiceClickListener {
	final AlarmSetting1Activity p;

	CustomRepeatListener(AlarmSetting1Activity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(p).setTitle("重复")
				.setMultiChoiceItems(p.weekNames, p.repeatDays, this)
				.setPositiveButton("确定", null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		p.repeatDays[which] = isChecked;
		p.repeatMode = 0;
		for (int i = 0; i < p.repeatDays.length; i++) {
			if (p.repeatDays[i]) {
				p.repeatMode |= 1 << i;
			}
		}
		p.repeatText.setText(ActivityHelper.formatDaysOfWeek(p.repeatMode));
	}
}
