package com.norbelia.ttclock;

import com.pelvaria.receiver.RingtoneSetReceiver;
import com.pelvaria.util.RingtonePlayer;

/**
 * Takes the ringtone chosen in the picker ("name|path") into the countdown form.
 */
class AlarmSetting3RingtoneCallback implements RingtoneSetReceiver.Callback {
	final AlarmSetting3Activity p;

	AlarmSetting3RingtoneCallback(AlarmSetting3Activity p) {
		this.p = p;
	}

	@Override
	public void onRingtoneSet(String ringtone) {
		p.ringtoneId = ringtone;
		p.ringtoneText.setText(RingtonePlayer.getRingtoneName(ringtone));
	}
}
