package com.norbelia.ttclock;

import android.app.Dialog;

/**
 * State 2, the status-bar reminder shown while an alarm is on.
 */
class YshiRadioClickListener extends BshiRadioClickListener
{
	YshiRadioClickListener(SettingRadioDialogListener p, Dialog dialog)
	{
		super(p, dialog, 2);
	}
}
