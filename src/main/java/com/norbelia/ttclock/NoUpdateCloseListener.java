/*
 * Close button of the main screen's updateDialog; cancelling dismisses it and leaves the main
 * activity as it was.
 */
package com.norbelia.ttclock;

import android.view.View;

class NoUpdateCloseListener implements View.OnClickListener
{
	final MainTabHostActivity activity;

	NoUpdateCloseListener(MainTabHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    activity.updateDialog.cancel();
	}

}
