package com.norbelia.ttclock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Offers the delay times, 5 to 30 minutes in steps of 5, and takes the chosen one in seconds.
 */
class DelayClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final AlarmSetting2Activity p;

	DelayClickListener(AlarmSetting2Activity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(p).setTitle("延时")
				.setSingleChoiceItems(p.delayOptions, p.delaySeconds / 300 - 1, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 is 5分钟, so item 2 gives 15 minutes, 900 seconds.
		p.delaySeconds = (which + 1) * 5 * 60;
		p.delayTimeText.setText(p.delayOptions[which]);
		dialog.dismiss();
	}
}
