package com.norbelia.ttclock;

import com.pelvaria.receiver.RingtoneSetReceiver;
import com.pelvaria.util.RingtonePlayer;

/**
 * Takes the ringtone chosen in the picker ("name|path") into the alarm form.
 */
class RingtoneSetCallback implements RingtoneSetReceiver.Callback {
	final AlarmSetting1Activity p;

	RingtoneSetCallback(AlarmSetting1Activity p) {
		this.p = p;
	}

	@Override
	public void onRingtoneSet(String ringtone) {
		p.ringtoneUri = ringtone;
		p.ringtoneText.setText(RingtonePlayer.getRingtoneName(ringtone));
	}
}
