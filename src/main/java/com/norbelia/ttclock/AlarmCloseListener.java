package com.norbelia.ttclock;

import android.view.View;

/**
 * Closes the alert. Its onDestroy stops the ringing, the vibration and WakeUpService.
 */
class AlarmCloseListener implements View.OnClickListener
{
	final AlarmAlertActivity activity;

	AlarmCloseListener(AlarmAlertActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    activity.finish();
	}

}
