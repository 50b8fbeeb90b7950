package com.norbelia.ttclock;

import android.os.Handler;
import android.os.Message;

import com.pelvaria.util.ReminderManager;

/**
 * Receives the "state" setting as msg.what from MainTabHostActivity.checkState and applies it to
 * the status-bar reminder.
 */
class StateHandler extends Handler
{
	final MainTabHostActivity activity;

	StateHandler(MainTabHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
	    super.handleMessage(msg);
	    // The activity's manager field is private; it holds this same shared instance, whose
	    // context onCreate has set.
	    ReminderManager.getInstance().applyState(msg.what);
	}

}
