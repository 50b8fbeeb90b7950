package com.norbelia.ttclock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Offers the delay times, 5 to 30 minutes in steps of 5, and takes the chosen one in seconds.
 */
class DelayTimeListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final AlarmSetting1Activity p;

	DelayTimeListener(AlarmSetting1Activity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(p).setTitle("延时")
				.setSingleChoiceItems(p.delayNames, p.delaySeconds / 300 - 1, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 is 5分钟, so item 2 gives 15 minutes, 900 seconds.
		p.delaySeconds = (which + 1) * 5 * 60;
		p.delayText.setText(p.delayNames[which]);
		dialog.dismiss();
	}
}
