/*
 * Long press on a row switches pageIndex between 1 and 2 and redraws every row through
 * alarmAdapter. A toast appears only when entering edit mode. Returning true consumes the long
 * press.
 */
package com.norbelia.ttclock;

import android.view.View;
import android.widget.Toast;

class EditModeLongClickListener implements View.OnLongClickListener
{
	final AlarmListAdapter adapter;

	EditModeLongClickListener(AlarmListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v)
	{
		if (adapter.activity.pageIndex == 1)
		{
			adapter.activity.pageIndex = 2;
			Toast.makeText(adapter.context, "长按进入编辑模式", Toast.LENGTH_SHORT).show();
			adapter.activity.alarmAdapter.notifyDataSetChanged();
		}
		else if (adapter.activity.pageIndex == 2)
		{
			adapter.activity.pageIndex = 1;
			adapter.activity.alarmAdapter.notifyDataSetChanged();
		}
		return true;
	}

}
