/*
 * Edit button handler that switches pageIndex between 1 and 2 and swaps the button image between
 * edit and clock_edit. Before redrawing, it sorts alarmList with AlarmOrderComparator so enabled
 * alarms come first. Any other pageIndex does nothing.
 */
package com.norbelia.ttclock;

import android.view.View;

import com.norbelia.uzfuq.R;

import java.util.Collections;

class EditModeToggleListener implements View.OnClickListener
{
	final WoWoDeskClockActivity activity;

	EditModeToggleListener(WoWoDeskClockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    if (activity.pageIndex == 1)
	    {
		activity.pageIndex = 2;
		activity.navigateBackButton.setBackgroundResource(R.drawable.edit);
		Collections.sort(activity.alarmList, new AlarmOrderComparator(activity));
		activity.alarmAdapter.notifyDataSetChanged();
	    }
	    else if (activity.pageIndex == 2)
	    {
		activity.pageIndex = 1;

		Collections.sort(activity.alarmList, new AlarmOrderComparator(activity));
		activity.alarmAdapter.notifyDataSetChanged();
		activity.navigateBackButton.setBackgroundResource(R.drawable.clock_edit);
	    }
	}

}
