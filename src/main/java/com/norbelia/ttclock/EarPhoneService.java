/*
 * A service that cannot be bound and, while it exists, listens for the headset plug broadcast
 * through HeadsetReceiver, registering it in onCreate and unregistering it in onDestroy.
 * showNotification posts a fixed warning that alarm sound may be missed with a headset plugged in;
 * tapping it opens MainTabHostActivity.
 */
package com.norbelia.ttclock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.norbelia.uzfuq.R;

public class EarPhoneService extends Service {
	/**
	 * Constructed with the service as its argument when the service object is created, before
	 * onCreate registers it.
	 */
	private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);

	final void showNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = "天天闹钟";
		notification.setLatestEventInfo(this, "天天闹钟",
				"检测到耳机已插入手机，该状态下你可能听不到闹钟铃声",
				PendingIntent.getActivity(this, 0, new Intent(this,
						MainTabHostActivity.class), PendingIntent.FLAG_ONE_SHOT));
		// The fixed id 1 makes a repeated call replace the earlier notification instead of adding
		// another.
		notificationManager.notify(1, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter headsetFilter = new IntentFilter();
		headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(headsetReceiver, headsetFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(headsetReceiver);
	}
}
