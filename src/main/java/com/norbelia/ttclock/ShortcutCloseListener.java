package com.norbelia.ttclock;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the shortcut dialog without adding the shortcut. "hasAddShortCut" stays false, so the
 * next start asks again.
 */
class ShortcutCloseListener implements View.OnClickListener
{
	final MainTabHostActivity activity;
	private final Dialog dialog;

	ShortcutCloseListener(MainTabHostActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
	    dialog.cancel();
	}

}
