/*
 * Close button of the no-network screen; finishing it returns without opening the network
 * settings.
 */
package com.norbelia.ttclock;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final CheckNetworkActivity activity;

	CloseClickListener(CheckNetworkActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    activity.finish();
	}

}
