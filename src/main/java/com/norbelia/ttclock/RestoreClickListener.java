/*
 * A click restores the alarm database from the backup file once external storage is mounted and
 * that file exists; otherwise a toast appears and nothing changes. It cancels every alarm now
 * scheduled, using the request codes stored in the current database, copies the backup over the
 * database file and then refreshes the alarms from the restored rows. The success toast appears
 * only when the copy raised no IOException.
 */
package com.norbelia.ttclock;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.db.AppDatabaseHelper;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AlarmDatabase;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Copies /sdcard/backup/alarms back over the alarm database and schedules the restored alarms.
 */
class RestoreClickListener implements View.OnClickListener
{
	final BackupActivity activity;

	RestoreClickListener(BackupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    String backupFile = "/sdcard" + File.separator + "backup" + File.separator + "alarms";
	    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
	            || !new File(backupFile).exists())
	    {
	        Toast.makeText(activity, "您还没有备份过数据^_^", Toast.LENGTH_SHORT).show();
	        return;
	    }
	    try
	    {
	        // The alarms scheduled now are known only to the database being replaced.
	        List codes = AlarmDatabase.getRequestCodes(activity);
	        for (int i = 0; i < codes.size(); i++)
	        {
	            AlarmDatabase.cancelAlarm(((Integer) codes.get(i)).intValue(), activity);
	        }
	        // The target is the app's own database file, found by the name AppDatabaseHelper gives
	        // it, "alarms", so the copied backup replaces it whole.
	        activity.copyFile(backupFile, activity.getDatabasePath(
	                new AppDatabaseHelper(activity).getDatabaseName()).getPath());
	        // This comes after the copy, so the alarms set here come from the restored rows, not
	        // the old ones.
	        ActivityHelper.refreshAlarms(activity);
	        Toast.makeText(activity, "还原成功", Toast.LENGTH_SHORT).show();
	    } catch (IOException e)
	    {
	        // If the copy fails, the alarms cancelled above stay cancelled and no toast is shown.
	        e.printStackTrace();
	    }
	}

}
