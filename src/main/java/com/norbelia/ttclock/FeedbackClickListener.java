/*
 * Menu item handler that opens FeedbackActivity, whose cancel button finishes it again.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener
{
	final MainTabHostActivity activity;

	FeedbackClickListener(MainTabHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    // The main activity stays beneath and shows again when the feedback screen finishes.
	    activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}

}
