/*
 * Starts AlarmSetting3Activity for result with request code 1 to create an alarm. It passes
 * creation mode 1 and the countdown type label "倒计时".
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class CountdownAlarmClickListener implements View.OnClickListener
{
	final WoWoDeskClockActivity activity;

	CountdownAlarmClickListener(WoWoDeskClockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    Intent intent = new Intent(activity, AlarmSetting3Activity.class).putExtra("mode", 1).putExtra("type", "倒计时");
	    activity.startActivityForResult(intent, 1);
	}

}
