/*
 * Every progress change, whether by touch or by code, is kept in the first alarm form's ringVolume
 * and set on the device's alarm stream immediately. Touch start and end do nothing.
 */
package com.norbelia.ttclock;

import android.content.Context;
import android.media.AudioManager;

import com.pelvaria.mseekbar.MSeekBar;
import com.pelvaria.mseekbar.SeekBarListener;

/**
 * The seek bar sets the ring volume, the alarm stream's volume.
 */
class VolumeSeekListener implements SeekBarListener {
	final AlarmSetting1Activity p;

	VolumeSeekListener(AlarmSetting1Activity p) {
		this.p = p;
	}

	@Override
	public void onProgressChanged(MSeekBar seekBar, int progress, boolean fromUser) {
		p.ringVolume = progress;
		AudioManager audioManager = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		// The progress value is passed as the volume index unchanged; flags 0 keeps the system
		// volume panel hidden.
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
	}

	@Override
	public void onStartTrackingTouch(MSeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(MSeekBar seekBar) {
	}
}
