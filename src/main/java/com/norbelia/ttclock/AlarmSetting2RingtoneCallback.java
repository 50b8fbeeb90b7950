package com.norbelia.ttclock;

import com.pelvaria.receiver.RingtoneSetReceiver;
import com.pelvaria.util.RingtonePlayer;

/**
 * Takes the ringtone chosen in the picker ("name|path") into the date form.
 */
class AlarmSetting2RingtoneCallback implements RingtoneSetReceiver.Callback {
	final AlarmSetting2Activity p;

	AlarmSetting2RingtoneCallback(AlarmSetting2Activity p) {
		this.p = p;
	}

	@Override
	public void onRingtoneSet(String ringtone) {
		p.ringtoneId = ringtone;
		p.ringtoneText.setText(RingtonePlayer.getRingtoneName(ringtone));
	}
}
