package com.pelvaria.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norbelia.ttclock.MainTabHostActivity;
import com.norbelia.uzfuq.R;
import com.pelvaria.db.AppDatabaseHelper;

/**
 * Shows or hides the ongoing status-bar reminder for the "state" setting: 1 never, 2 while an
 * alarm in WoWo is on, 3 always. One instance is shared; setContext must be called before
 * applyState.
 */
public class ReminderManager {
	private static ReminderManager instance;
	/**
	 * EarPhoneService's headset notice uses id 1, so the reminder takes another.
	 */
	private final int notificationId = 2;
	private Context context;

	private ReminderManager() {
	}

	public static ReminderManager getInstance() {
		if (instance == null) {
			instance = new ReminderManager();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	public void applyState(int state) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (state == 3 || (state == 2 && hasAlarmOn())) {
			Notification notification = new Notification();
			notification.icon = R.drawable.icon;
			notification.tickerText = "天天闹钟";
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.setLatestEventInfo(context, "天天闹钟", "天天闹钟正在运行",
					PendingIntent.getActivity(context, 0, new Intent(context,
							MainTabHostActivity.class), PendingIntent.FLAG_IMMUTABLE));
			notificationManager.notify(notificationId, notification);
		} else {
			notificationManager.cancel(notificationId);
		}
	}

	private boolean hasAlarmOn() {
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("WoWo", new String[] { "_id" }, "isOn=?",
				new String[] { "1" }, null, null, null);
		boolean on = cursor.getCount() > 0;
		cursor.close();
		db.close();
		return on;
	}
}
