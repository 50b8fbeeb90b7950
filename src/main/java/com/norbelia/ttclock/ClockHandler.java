/*
 * Handler that calls sortAlarms on its activity for every message, whatever the message's what or
 * payload.
 */
package com.norbelia.ttclock;

import android.os.Handler;
import android.os.Message;

class ClockHandler extends Handler
{
	final WoWoDeskClockActivity activity;

	ClockHandler(WoWoDeskClockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
	    super.handleMessage(msg);
	    activity.sortAlarms();
	}

}
