package com.norbelia.ttclock;

import android.widget.CompoundButton;

/**
 * Writes a box's state as "1" or "0" into its field of the settings string and stores the string.
 */
class SettingCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingActivity activity;
	String key;

	SettingCheckChangeListener(SettingActivity activity, String key)
	{
		this.activity = activity;
		this.key = key;
	}

	/**
	 * In "state|silent|vibrate|timer_backup|install" each of the first four fields is one
	 * character, so silent, vibrate and timer_backup sit at indices 2, 4 and 6.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
	    String value = isChecked ? "1" : "0";
	    if ("cb_silent".equals(key))
	    {
	        activity.replaceText(2, 3, value);
	    } else if ("cb_vibrate".equals(key))
	    {
	        activity.replaceText(4, 5, value);
	    } else if ("cb_timer_backup".equals(key))
	    {
	        activity.replaceText(6, 7, value);
	    }
	    activity.settingsStore.setUseInfo(activity.settingsBuffer.toString());
	}

}
