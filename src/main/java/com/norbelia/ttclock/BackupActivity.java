/*
 * Shows when data was last backed up and attaches the backup and restore buttons. loadBackupInfo
 * reads the first line of /sdcard/backup/backupTime.txt when external storage is mounted and shows
 * it, otherwise keeping a fixed message. copyFile is a byte-for-byte file copy.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norbelia.uzfuq.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * 备份数据以恢复
 */
public class BackupActivity extends Activity {
	private Button backupButton, restoreButton;
	TextView backupTimeText;
	private TextView backupPathText;

	/**
	 * 查看上一次备份数据的时间
	 */
	void loadBackupInfo() {
		findViews();
		// backupButton and restoreButton sit on the butClose and butAddAlarm ids.
		backupButton.setText("备份");
		restoreButton.setText("还原");
		// 第一次打开没有备份是提示信息
		String backupTimeInfo = new String("您还没有备份过数据^_^");
		String storageState = Environment.getExternalStorageState();
		String backupPath = "/sdcard" + File.separator + "backup"
				+ File.separator + "backupTime.txt";
		// Without mounted storage the file is never read and the default message stays.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File file = new File(backupPath);
				if (file.exists()) {
					try (BufferedReader bfr = new BufferedReader(new FileReader(file))) {
						// Only the first line is used; an empty file makes readLine return null,
						// which then replaces the default message.
						backupTimeInfo = bfr.readLine();
					}
				}
			} catch (Exception e) {
				// Any read failure is logged and leaves the default message in place.
				e.printStackTrace();
			}
		}
		// A fixed text, not built from backupPath above.
		backupPathText.setText("sdcard" + "/" + "sdcard" + "/" + "backup"
				+ "/" + "alarms");
		backupTimeText.setText(backupTimeInfo);
	}

	/**
	 * Copies in 8192-byte chunks until read returns -1, writing only len bytes because the last
	 * read may fill just part of the buffer. try-with-resources closes both streams even when a
	 * read or write throws, and the IOException reaches the caller. FileOutputStream creates or
	 * truncates targetFile.
	 */
	void copyFile(String sourceFile, String targetFile) throws IOException {
		try (FileInputStream fi = new FileInputStream(sourceFile);
				FileOutputStream fo = new FileOutputStream(targetFile)) {
			int len;
			byte[] buf = new byte[8192];
			while (-1 != (len = fi.read(buf))) {
				fo.write(buf, 0, len);
			}
			fo.flush();
		}
	}

	void findViews() {
		backupTimeText = (TextView) findViewById(R.id.backup_time);
		backupPathText = (TextView) findViewById(R.id.backup_path);
		backupButton = (Button) findViewById(R.id.butClose);
		restoreButton = (Button) findViewById(R.id.butAddAlarm);
		backupButton.setOnClickListener(new BackupClickListener(this));
		restoreButton.setOnClickListener(new RestoreClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.data_backups);
		loadBackupInfo();
	}
}
