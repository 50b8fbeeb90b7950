/*
 * OK button of the no-network screen, which stays open beneath the system settings.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the phone's network settings.
 */
class OkClickListener implements View.OnClickListener
{
	final CheckNetworkActivity activity;

	OkClickListener(CheckNetworkActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    // The intent carries only an action, so the system picks which settings screen answers it.
	    activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

}
