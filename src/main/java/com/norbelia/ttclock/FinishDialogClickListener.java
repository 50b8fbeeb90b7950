/*
 * Dialog button handler that finishes the activity for any button index, without writing any
 * preference.
 */
package com.norbelia.ttclock;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener
{
	final WoWoDeskClockActivity activity;

	FinishDialogClickListener(WoWoDeskClockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}

}
