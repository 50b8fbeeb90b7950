/*
 * Click handler that finishes the TabHostActivity it was built with.
 */
package com.norbelia.ttclock;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
	final TabHostActivity activity;

	FinishClickListener(TabHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    activity.finish();
	}

}
