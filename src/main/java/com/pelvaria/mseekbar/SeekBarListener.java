package com.pelvaria.mseekbar;

/**
 * Told when an MSeekBar's progress changes and when a touch on it starts and ends.
 */
public interface SeekBarListener {
	void onProgressChanged(MSeekBar seekBar, int progress, boolean fromUser);

	void onStartTrackingTouch(MSeekBar seekBar);

	void onStopTrackingTouch(MSeekBar seekBar);
}
