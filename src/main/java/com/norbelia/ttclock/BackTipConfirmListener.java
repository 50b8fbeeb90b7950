/*
 * Dialog confirm handler that writes isChecked=true to the tips_onback preferences with a
 * synchronous commit and then finishes the activity. The commit happens before the finish.
 */
package com.norbelia.ttclock;

import android.content.Context;
import android.content.DialogInterface;

class BackTipConfirmListener implements DialogInterface.OnClickListener
{
	final WoWoDeskClockActivity activity;

	BackTipConfirmListener(WoWoDeskClockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.getSharedPreferences("tips_onback", Context.MODE_PRIVATE).edit().putBoolean("isChecked", true).commit();
		activity.finish();
	}

}
