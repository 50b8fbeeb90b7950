package com.norbelia.ttclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelvaria.model.Alarm;
import com.pelvaria.service.WakeUpService;

/**
 * 稍后提醒: the alarm rings again after its delay, through AlarmManager and WakeUpService as at
 * its own time. The snooze is recorded in delayInfo and the alert closes.
 */
class AlarmRepeatListener implements View.OnClickListener
{
	final AlarmAlertActivity activity;

	AlarmRepeatListener(AlarmAlertActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    Alarm alarm = (Alarm) activity.getIntent().getSerializableExtra("alarm");
	    int delayMillis = alarm.getDelaySeconds() * 1000;
	    activity.saveDelay(alarm.getId(), delayMillis);
	    // A scheduled alarm's request code is its _id, so the snooze takes the negative one and
	    // refreshAlarms leaves it alone.
	    Intent intent = new Intent(activity, WakeUpService.class);
	    intent.putExtra("alarm", alarm);
	    PendingIntent pendingIntent = PendingIntent.getService(activity, -alarm.getId(), intent,
	    		PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	    AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
	    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pendingIntent);
	    activity.finish();
	}

}
