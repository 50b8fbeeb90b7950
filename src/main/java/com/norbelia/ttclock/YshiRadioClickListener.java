package com.norbelia.ttclock;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

/**
 * State 2, the status-bar reminder shown while an alarm is on: written as the first character
 * of the settings string, stored, and sent to the settings screen's state handler. Then the
 * dialog closes.
 */
class YshiRadioClickListener implements View.OnClickListener
{
	final SettingRadioDialogListener p;
	private final Dialog dialog;

	YshiRadioClickListener(SettingRadioDialogListener p, Dialog dialog)
	{
		this.p = p;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
	    p.p.replaceText(0, 1, "2");
	    p.p.settingsStore.setUseInfo(p.p.settingsBuffer.toString());
	    Message message = new Message();
	    message.what = 2;
	    p.p.stateHandler.sendMessage(message);
	    dialog.cancel();
	}

}
