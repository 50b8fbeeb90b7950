/*
 * Runs when the rename dialog is confirmed. It finds the long-pressed row by its context-menu
 * position, renames that file inside the recordings directory and then rebuilds the list.
 */
package com.norbelia.ttclock;

import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.EditText;

import java.io.File;
import java.util.Map;

/**
 * Renames the recording to the typed name, keeping its extension, and reloads the list.
 */
class RenameConfirmListener implements DialogInterface.OnClickListener {
	final RecordRingtoneActivity p;
	private final AdapterView.AdapterContextMenuInfo info;
	private final EditText editText;

	RenameConfirmListener(RecordRingtoneActivity p, AdapterView.AdapterContextMenuInfo info, EditText editText) {
		this.p = p;
		this.info = info;
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String fileName = ((Map) p.recordList.get(info.position)).get("FileName").toString();
		// The extension is everything from the last dot, so typing "wake" for "rec1.amr" gives
		// "wake.amr". The directory path is joined without a separator, so recordDirPath must end
		// with one.
		new File(p.recordDirPath + fileName).renameTo(new File(p.recordDirPath
				+ editText.getText().toString() + fileName.substring(fileName.lastIndexOf("."))));
		p.refreshRecordList();
	}
}
