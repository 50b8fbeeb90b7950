/*
 * Menu handler for the update check; it only tests connectivity, and the main activity shows the
 * no-update dialog itself.
 */
package com.norbelia.ttclock;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * Without a connected network it opens CheckNetworkActivity; with one, the no-update dialog.
 */
class CheckUpdateClickListener implements View.OnClickListener
{
	final MainTabHostActivity activity;

	CheckUpdateClickListener(MainTabHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo network = manager.getActiveNetworkInfo();
	    // getActiveNetworkInfo returns null when no network is active, so the null test must come
	    // before isConnected.
	    if (network == null || !network.isConnected())
	    {
	        activity.startActivity(new Intent(activity, CheckNetworkActivity.class));
	    } else
	    {
	        activity.sendUpdateMessage();
	    }
	}

}
