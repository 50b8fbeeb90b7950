/*
 * Broadcast receiver that calls reloadAlarms on its activity for every intent it gets. Because the
 * context and intent are ignored, the broadcasts it reacts to depend on how it is registered.
 */
package com.norbelia.ttclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeChangeReceiver extends BroadcastReceiver
{

	final WoWoDeskClockActivity activity; 
	
	TimeChangeReceiver(WoWoDeskClockActivity activity) 
	{
	    this.activity = activity;

	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		activity.reloadAlarms();

	}

}
