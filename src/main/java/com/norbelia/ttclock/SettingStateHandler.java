package com.norbelia.ttclock;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the "state" setting as msg.what, shows its choice in stateText and applies it to the
 * status-bar reminder.
 */
class SettingStateHandler extends Handler
{
	final SettingActivity activity;

	SettingStateHandler(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
	    super.handleMessage(msg);
	    // Same wording as the choices of radio_dialog: 1 radioBshi, 2 radioYShi, 3 radioXshi.
	    switch (msg.what)
	    {
	    case 1: activity.stateText.setText("不显示"); break;
	    case 2: activity.stateText.setText("闹钟开启时显示"); break;
	    case 3: activity.stateText.setText("显示"); break;
	    }
	    activity.reminderManager.setContext(activity);
	    activity.reminderManager.applyState(msg.what);
	}

}
