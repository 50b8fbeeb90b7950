/*
 * Opens the settings screen that matches the tapped alarm's type so that alarm can be edited. The
 * alarm is looked up by the row position captured at construction, and it is sent to
 * AlarmSetting1, 2 or 3 for types 0, 1 and 2, started for result with request code 1. A type
 * outside 0 to 2 starts nothing.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

import com.pelvaria.model.Alarm;

class AlarmEditButtonListener implements View.OnClickListener
{
	final AlarmListAdapter adapter;
	private final int position;

	AlarmEditButtonListener(AlarmListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{

		Alarm alarm = (Alarm) adapter.alarms.get(position);
		// The label is reset from queryLabel, keyed by the id as a string, before the alarm goes
		// into the intent. Mode 2 plus the alarm itself marks an edit, whereas the creation
		// listeners pass mode 1 and a type label.
		alarm.setLabel(adapter.activity.queryLabel(String.valueOf(alarm.getId())));
		if (alarm.getType() == 0)
		{
			Intent intent = (new Intent(adapter.activity, AlarmSetting1Activity.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("mode", 2);
			intent.putExtra("alarm", alarm);
			adapter.activity.startActivityForResult(intent, 1);
		}
		else if (1 == alarm.getType())
		{
			Intent intent = (new Intent(adapter.activity, AlarmSetting2Activity.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("mode", 2);
			intent.putExtra("alarm", alarm);
			adapter.activity.startActivityForResult(intent, 1);
		}
		else if (2 == alarm.getType())
		{
			Intent intent = (new Intent(adapter.activity, AlarmSetting3Activity.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("mode", 2);
			intent.putExtra("alarm", alarm);
			adapter.activity.startActivityForResult(intent, 1);
		}

	}

}
