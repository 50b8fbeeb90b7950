/*
 * Confirm button of the About screen; finishing it shows the screen beneath again.
 */
package com.norbelia.ttclock;

import android.view.View;

class AboutConfirmListener implements View.OnClickListener
{
	final AboutActivity activity;

	AboutConfirmListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    activity.finish();
	}

}
