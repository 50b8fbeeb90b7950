/*
 * Click handler whose only effect is calling hideTips on the main activity.
 */
package com.norbelia.ttclock;

import android.view.View;

class MainActionClickListener implements View.OnClickListener
{
	final WoWoDeskClockActivity activity;

	MainActionClickListener(WoWoDeskClockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    activity.hideTips();
	}

}
