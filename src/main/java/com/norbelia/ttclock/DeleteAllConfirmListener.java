package com.norbelia.ttclock;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import java.io.File;

/**
 * Deletes every recording (.amr) in the Recorder folder on external storage. Serves the delete-all
 * dialog of RecordRingtoneActivity, which then reloads its list, and settings' delete_dialog2,
 * which then closes.
 */
class DeleteAllConfirmListener implements DialogInterface.OnClickListener, View.OnClickListener {
	private RecordRingtoneActivity activity;
	private Dialog dialog;

	DeleteAllConfirmListener(RecordRingtoneActivity activity) {
		this.activity = activity;
	}

	DeleteAllConfirmListener(SettingClickListener parent, Dialog dialog) {
		this.dialog = dialog;
	}

	private static void deleteRecordings() {
		File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Recorder/").listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().toLowerCase().endsWith(".amr")) {
					file.delete();
				}
			}
		}
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		deleteRecordings();
		activity.refreshRecordList();
	}

	@Override
	public void onClick(View v) {
		deleteRecordings();
		dialog.cancel();
	}
}
