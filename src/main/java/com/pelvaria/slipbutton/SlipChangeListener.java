package com.pelvaria.slipbutton;

/**
 * Told when a SlipButton is slid to the other state.
 */
public interface SlipChangeListener {
	void onSlipChanged(boolean checked);
}
