package com.norbelia.ttclock;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Deletes nothing. The AlertDialog of RecordRingtoneActivity closes by itself; settings'
 * delete_dialog2 is closed here.
 */
class DeleteAllCancelListener implements DialogInterface.OnClickListener, View.OnClickListener {
	private Dialog dialog;

	DeleteAllCancelListener(RecordRingtoneActivity activity) {
	}

	DeleteAllCancelListener(SettingClickListener parent, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
