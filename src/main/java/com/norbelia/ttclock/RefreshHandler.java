/*
 * Created with the no-argument Handler constructor, it delivers messages on the thread whose
 * looper that thread has. The dialog therefore opens there, not on the sender's thread, and any
 * what other than 0 is ignored.
 */
package com.norbelia.ttclock;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
	final MainTabHostActivity activity;

	RefreshHandler(MainTabHostActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * what 0, sent by sendUpdateMessage, shows the no-update dialog.
	 */
	@Override
	public void handleMessage(Message msg)
	{
	    super.handleMessage(msg);
	    if (msg.what == 0)
	    {
	        activity.showNoUpdateDialog();
	    }
	}

}
