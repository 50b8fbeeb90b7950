package com.norbelia.ttclock;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

/**
 * State 1, the status-bar reminder never shown: written as the first character of the settings
 * string, stored, and sent to the settings screen's state handler. Then the dialog closes.
 */
class BshiRadioClickListener implements View.OnClickListener
{
	final SettingRadioDialogListener p;
	private final Dialog dialog;

	BshiRadioClickListener(SettingRadioDialogListener p, Dialog dialog)
	{
		this.p = p;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
	    p.p.replaceText(0, 1, "1");
	    p.p.settingsStore.setUseInfo(p.p.settingsBuffer.toString());
	    Message message = new Message();
	    message.what = 1;
	    p.p.stateHandler.sendMessage(message);
	    dialog.cancel();
	}

}
