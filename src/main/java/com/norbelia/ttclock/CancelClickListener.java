/*
 * Cancel button of the feedback screen; finishing it returns to the previous screen.
 */
package com.norbelia.ttclock;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final FeedbackActivity activity;

	CancelClickListener(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    activity.finish();
	}

}
