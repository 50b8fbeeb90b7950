package com.norbelia.ttclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeadsetReceiver extends BroadcastReceiver
{
	final EarPhoneService service;

	HeadsetReceiver(EarPhoneService service)
	{
		this.service = service;
	}

	/**
	 * Registered for HEADSET_PLUG only. Its "state" extra is 1 when a headset is plugged in and 0
	 * when it is pulled out; only plugging in shows the notice.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getIntExtra("state", 0) == 1)
		{
			service.showNotification();
		}
	}

}
