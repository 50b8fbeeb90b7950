package com.norbelia.ttclock;

import android.view.View;

/**
 * count_OK of the countdown's times-up screen closes the alert, as alert_close does.
 */
class CountdownConfirmListener implements View.OnClickListener
{
	final AlarmAlertActivity activity;

	CountdownConfirmListener(AlarmAlertActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    activity.finish();
	}

}
