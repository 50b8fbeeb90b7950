/*
 * Tick task that calls sortAlarms and then posts the activity's refreshTask on uiHandler with a
 * 1000 ms delay.
 */
package com.norbelia.ttclock;

class ClockTickRunnable implements Runnable
{
	final WoWoDeskClockActivity activity;

	ClockTickRunnable(WoWoDeskClockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{

	    activity.sortAlarms();
	    activity.uiHandler.postDelayed(activity.refreshTask, 1000);
	}

}
