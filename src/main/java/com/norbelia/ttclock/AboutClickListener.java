/*
 * Menu item handler that opens AboutActivity over the main tab screen.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener
{
	final MainTabHostActivity activity;

	AboutClickListener(MainTabHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    // The About screen is closed again by AboutConfirmListener, which finishes it.
	    activity.startActivity(new Intent(activity, AboutActivity.class));
	}

}
