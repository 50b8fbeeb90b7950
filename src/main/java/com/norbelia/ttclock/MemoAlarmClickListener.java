/*
 * Starts AlarmSetting2Activity for result with request code 1 to create an alarm. It passes
 * creation mode 1 and the memo type label "备忘".
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class MemoAlarmClickListener implements View.OnClickListener
{
	final WoWoDeskClockActivity activity;

	MemoAlarmClickListener(WoWoDeskClockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    Intent intent = new Intent(activity, AlarmSetting2Activity.class).putExtra("mode", 1).putExtra("type", "备忘");
	    activity.startActivityForResult(intent, 1);
	}

}
