/*
 * Row background click handler whose only effect is calling hideTips on the adapter's activity.
 */
package com.norbelia.ttclock;

import android.view.View;

class MenuClickListener implements View.OnClickListener
{
	final AlarmListAdapter adapter;

	MenuClickListener(AlarmListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
	    adapter.activity.hideTips();
	}

}
