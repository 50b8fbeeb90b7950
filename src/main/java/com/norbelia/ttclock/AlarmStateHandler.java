package com.norbelia.ttclock;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the "state" setting as msg.what when the alert closes and applies it to the
 * status-bar reminder, as the alarm that rang may have been switched off.
 */
class AlarmStateHandler extends Handler
{
	final AlarmAlertActivity activity;

	AlarmStateHandler(AlarmAlertActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
	    super.handleMessage(msg);
	    // The alert may be the first screen of the process, so the context is given here.
	    activity.reminderManager.setContext(activity);
	    activity.reminderManager.applyState(msg.what);
	}

}
