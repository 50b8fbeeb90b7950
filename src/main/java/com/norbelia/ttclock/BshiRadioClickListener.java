package com.norbelia.ttclock;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

/**
 * State 1, the status-bar reminder never shown: written as the first character of the settings
 * string, stored, and sent to the settings screen's state handler. Then the dialog closes.
 * XshiRadioClickListener and YshiRadioClickListener do the same with states 3 and 2.
 */
class BshiRadioClickListener implements View.OnClickListener
{
	final SettingRadioDialogListener p;
	private final Dialog dialog;
	private final int state;

	BshiRadioClickListener(SettingRadioDialogListener p, Dialog dialog)
	{
		this(p, dialog, 1);
	}

	BshiRadioClickListener(SettingRadioDialogListener p, Dialog dialog, int state)
	{
		this.p = p;
		this.dialog = dialog;
		this.state = state;
	}

	@Override
	public void onClick(View v)
	{
	    p.p.replaceText(0, 1, String.valueOf(state));
	    p.p.settingsStore.setUseInfo(p.p.settingsBuffer.toString());
	    Message message = new Message();
	    message.what = state;
	    p.p.stateHandler.sendMessage(message);
	    dialog.cancel();
	}

}
