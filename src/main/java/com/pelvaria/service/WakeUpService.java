package com.pelvaria.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norbelia.ttclock.AlarmAlertActivity;

/**
 * Started by the PendingIntent that AlarmManager fires at an alarm's time. It opens the alert
 * screen with the alarm in the "alarm" extra and runs until AlarmAlertActivity.onDestroy stops it.
 */
public class WakeUpService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent alertIntent = new Intent(this, AlarmAlertActivity.class);
		alertIntent.putExtra("alarm", intent.getSerializableExtra("alarm"));
		alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(alertIntent);
		// Not restarted without an intent, since there would be no alarm to show.
		return START_NOT_STICKY;
	}
}
