/*
 * A click opens AdvertisingActivity on top of the main tab host. The host is not finished, so Back
 * returns to it.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class ParticipationClickListener implements View.OnClickListener
{
	final MainTabHostActivity activity;

	ParticipationClickListener(MainTabHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    activity.startActivity(new Intent(activity, AdvertisingActivity.class));
	}

}
