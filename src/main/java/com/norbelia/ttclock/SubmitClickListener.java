/*
 * A click hands all the feedback submission work to FeedbackActivity.submitComment.
 */
package com.norbelia.ttclock;

import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
	final FeedbackActivity activity;

	SubmitClickListener(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    activity.submitComment();
	}

}
