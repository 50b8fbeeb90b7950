/*
 * Shows the alarm settings screen: silent, vibrate and timed-backup check boxes, the default
 * ringtone name, the last backup time and a state value handed to a Handler. onCreate loads the
 * whole settings text from AppPrefs into settingsBuffer, and initSettings then reads each value by
 * key from that buffer through getValue. replaceText splices new text into the same buffer. Each
 * listener receives this activity plus a string tag naming the control it serves.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvaria.util.AppPrefs;
import com.pelvaria.util.ReminderManager;
import com.norbelia.uzfuq.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class SettingActivity extends Activity {
	private LinearLayout defaultRingLayout;

	private TextView backTimeText;
	private LinearLayout backupLayout;
	private LinearLayout settingIconLayout;

	TextView stateText;
	private LinearLayout deleteAllLayout;

	private CheckBox silentCheckBox;

	private CheckBox vibrateCheckBox;

	private CheckBox backupCheckBox;

	AppPrefs settingsStore;
	/**
	 * In-memory copy of the settings text that getValue reads. It is package-private, so helpers
	 * given this activity can reach it.
	 */
	StringBuffer settingsBuffer = new StringBuffer();

	ReminderManager reminderManager = ReminderManager.getInstance();
	private TextView recordMusicText;
	Handler stateHandler = new SettingStateHandler(this);

	/**
	 * StringBuffer.delete excludes end, so this swaps [start, end) for text. Example: start 5, end
	 * 6, text "1" replaces the single character at index 5.
	 */
	final void replaceText(int start, int end, String text) {
		this.settingsBuffer.delete(start, end);
		this.settingsBuffer.insert(start, text);
	}

	private void bindViews() {
		defaultRingLayout = (LinearLayout) findViewById(R.id.default_ring);
		backTimeText = (TextView) findViewById(R.id.backTime);
		vibrateCheckBox = (CheckBox) findViewById(R.id.vibrate);
		backupCheckBox = (CheckBox) findViewById(R.id.backup);
		silentCheckBox = (CheckBox) findViewById(R.id.jinyin);

		backupLayout = (LinearLayout) findViewById(R.id.backupLayout);
		settingIconLayout = (LinearLayout) findViewById(R.id.setting_Icon);
		deleteAllLayout = (LinearLayout) findViewById(R.id.deleteAll);
		recordMusicText = (TextView) findViewById(R.id.recordMusic);
		stateText = (TextView) findViewById(R.id.stateText);
	}

	/**
	 * Returns the first line of /sdcard/backup/backupTime.txt. The default message is kept when no
	 * card is mounted, the file is missing or reading throws. An empty file makes readLine return
	 * null.
	 */
	private String readBackupTime() {
		String time = "亲,你还没有备份过数据^_^";
		String backupDir = "/sdcard" + File.separator + "backup"
				+ File.separator;
		String path = backupDir + "backupTime.txt";
		BufferedReader bufferedReader = null;
		FileReader fileReader = null;
		File file = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				file = new File(path);
				if (file.exists()) {
					fileReader = new FileReader(file);
					bufferedReader = new BufferedReader(fileReader);
					try {
						time = bufferedReader.readLine();
					} finally {
						// The FileReader is the only underlying stream, so closing it releases the
						// file even though the BufferedReader is not closed itself.
						fileReader.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return time;
	}

	void initSettings() {
		bindViews();
		backTimeText.setText(readBackupTime());
		// A box is checked only when the stored value is exactly "1".
		silentCheckBox.setChecked(settingsStore.getValue("silent", settingsBuffer)
				.equals("1"));
		vibrateCheckBox.setChecked(settingsStore.getValue("vibrate", settingsBuffer)
				.equals("1"));
		backupCheckBox.setChecked(settingsStore.getValue("timer_backup",
				settingsBuffer).equals("1"));
		recordMusicText.setText(settingsStore.getRingtoneName());
		// A non-numeric stored value throws NumberFormatException here. The number travels as
		// message.what, so the state display is updated through stateHandler.
		int state = Integer.parseInt(settingsStore.getValue("state", settingsBuffer));
		Message message = new Message();
		message.what = state;
		stateHandler.sendMessage(message);

		// Listeners are attached after the initial setChecked calls, so loading saved values does
		// not fire the change listeners.
		settingIconLayout.setOnClickListener(new SettingRadioDialogListener(
				this));
		silentCheckBox.setOnCheckedChangeListener(new SettingCheckChangeListener(
				this, "cb_silent"));
		vibrateCheckBox.setOnCheckedChangeListener(new SettingCheckChangeListener(
				this, "cb_vibrate"));
		backupCheckBox.setOnCheckedChangeListener(new SettingCheckChangeListener(
				this, "cb_timer_backup"));
		defaultRingLayout.setOnClickListener(new SettingClickListener(this,
				"layout_ring"));
		backupLayout.setOnClickListener(new SettingClickListener(this,
				"backupLayout"));
		deleteAllLayout.setOnClickListener(new SettingClickListener(this,
				"deleteAll"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// The store and buffer must be filled before initSettings, which reads every value from
		// them.
		settingsStore = AppPrefs.getInstance(this);
		settingsBuffer.append(settingsStore.getSettings());
		initSettings();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Backup time and ringtone name can change on other screens and tabs, so they are reread
		// each time this tab is shown.
		backTimeText.setText(readBackupTime());
		recordMusicText.setText(settingsStore.getRingtoneName());
	}

}
