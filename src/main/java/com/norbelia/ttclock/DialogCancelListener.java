/*
 * Close button of the delete dialog; it cancels the dialog without touching any alarm or the
 * allKill flag, so a flag change made in the dialog remains.
 */
package com.norbelia.ttclock;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener
{
	final AlarmToggleClickListener parent;
	private final Dialog dialog;

	DialogCancelListener(AlarmToggleClickListener parent, Dialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
	    dialog.cancel();
	}

}
