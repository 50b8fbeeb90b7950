package com.norbelia.ttclock;

import com.pelvaria.model.Alarm;

import java.util.Comparator;

/**
 * Orders alarms by on/off state only.
 */
class AlarmOrderComparator implements Comparator<Alarm>
{
	final WoWoDeskClockActivity activity;

	AlarmOrderComparator(WoWoDeskClockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int compare(Alarm alarm1, Alarm alarm2)
	{

	    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
	    // Alarms that are on come before alarms that are off. Two alarms in the same state compare
	    // equal.
	    int flag = alarm1.isEnabled() ? 0 : 1;
	    return flag == 0 ? alarm2.isEnabled() ? 0 : -1 : alarm2.isEnabled() ? flag : 0;

	}

}
