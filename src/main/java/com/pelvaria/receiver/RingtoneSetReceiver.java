package com.pelvaria.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the ringtone chosen in the picker (action WOWORINGTONE_SET, extra "ringtone" as
 * "name|path") and hands it to the open alarm form's callback.
 */
public class RingtoneSetReceiver extends BroadcastReceiver {

	public interface Callback {
		void onRingtoneSet(String ringtone);
	}

	private final Callback callback;

	public RingtoneSetReceiver(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		callback.onRingtoneSet(intent.getStringExtra("ringtone"));
	}
}
