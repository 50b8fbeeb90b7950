/*
 * Dialog button handler that turns the alarm-failure tip off. For any button index, it writes
 * showAlarmFailInfo=false to the private ttclock_settings preferences with a synchronous commit.
 */
package com.norbelia.ttclock;

import android.content.Context;
import android.content.DialogInterface;

class AlarmFailTipDisableListener implements DialogInterface.OnClickListener
{
	final WoWoDeskClockActivity activity;

	AlarmFailTipDisableListener(WoWoDeskClockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.getSharedPreferences("ttclock_settings", Context.MODE_PRIVATE).edit().putBoolean("showAlarmFailInfo", false).commit();
	}

}
