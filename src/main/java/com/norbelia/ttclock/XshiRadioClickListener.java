package com.norbelia.ttclock;

import android.app.Dialog;

/**
 * State 3, the status-bar reminder always shown.
 */
class XshiRadioClickListener extends BshiRadioClickListener
{
	XshiRadioClickListener(SettingRadioDialogListener p, Dialog dialog)
	{
		super(p, dialog, 3);
	}
}
