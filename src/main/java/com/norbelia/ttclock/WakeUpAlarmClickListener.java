/*
 * Starts AlarmSetting1Activity for result with request code 1 to create an alarm. It passes
 * creation mode 1 and the wake-up type label "起床".
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class WakeUpAlarmClickListener implements View.OnClickListener
{
	final WoWoDeskClockActivity activity;

	WakeUpAlarmClickListener(WoWoDeskClockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    Intent intent = (new Intent(activity, AlarmSetting1Activity.class)).putExtra("mode", 1).putExtra("type", "起床");
	    activity.startActivityForResult(intent, 1);
	}

}
