package com.norbelia.ttclock;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.db.AppDatabaseHelper;
import com.pelvaria.util.DateFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * On the main menu it opens BackupActivity; on BackupActivity it makes the backup.
 */
class BackupClickListener implements View.OnClickListener
{
	final MainTabHostActivity mainActivity;
	final BackupActivity activity;

	BackupClickListener(MainTabHostActivity mainActivity)
	{
		this.mainActivity = mainActivity;
		this.activity = null;
	}

	BackupClickListener(BackupActivity activity)
	{
		this.mainActivity = null;
		this.activity = activity;
	}

	/**
	 * Copies the alarm database to /sdcard/backup/alarms and writes the time into
	 * /sdcard/backup/backupTime.txt, the file BackupActivity and SettingActivity show. Returns
	 * that time, or null when external storage is not mounted. Also run by UseDateRunnable for
	 * the daily backup.
	 */
	static String backup(Context context) throws IOException
	{
	    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    {
	        return null;
	    }
	    String backupDir = "/sdcard" + File.separator + "backup" + File.separator;
	    new File(backupDir).mkdirs();
	    File database = context.getDatabasePath(new AppDatabaseHelper(context).getDatabaseName());
	    try (FileInputStream in = new FileInputStream(database);
	            FileOutputStream out = new FileOutputStream(backupDir + "alarms"))
	    {
	        in.getChannel().transferTo(0, in.getChannel().size(), out.getChannel());
	    }
	    String time = DateFormatter.format("yyyy-MM-dd HH:mm:ss", new Date());
	    try (FileWriter writer = new FileWriter(backupDir + "backupTime.txt"))
	    {
	        writer.write(time);
	    }
	    return time;
	}

	@Override
	public void onClick(View v)
	{
	    if (mainActivity != null)
	    {
	        mainActivity.startActivity(new Intent(mainActivity, BackupActivity.class));
	        return;
	    }
	    try
	    {
	        String time = backup(activity);
	        if (time == null)
	        {
	            Toast.makeText(activity, "请插入Sdcard", Toast.LENGTH_SHORT).show();
	        } else
	        {
	            activity.backupTimeText.setText(time);
	            Toast.makeText(activity, "备份成功", Toast.LENGTH_SHORT).show();
	        }
	    } catch (IOException e)
	    {
	        e.printStackTrace();
	    }
	}

}
