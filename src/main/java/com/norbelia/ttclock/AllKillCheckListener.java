/*
 * Inverts the adapter's allKill flag on every change of the delete dialog's box and ignores
 * isChecked. The box starts from allKill, so the two stay equal.
 */
package com.norbelia.ttclock;

import android.widget.CompoundButton;

class AllKillCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final AlarmToggleClickListener parent;

	AllKillCheckListener(AlarmToggleClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		parent.adapter.allKill = !parent.adapter.allKill;
	}
}
