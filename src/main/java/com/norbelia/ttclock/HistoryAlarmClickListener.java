/*
 * Menu item handler that opens HistoryActivity, where past alarms can be cleared or restored.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class HistoryAlarmClickListener implements View.OnClickListener
{
	final MainTabHostActivity activity;

	HistoryAlarmClickListener(MainTabHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    activity.startActivity(new Intent(activity, HistoryActivity.class));
	}

}
