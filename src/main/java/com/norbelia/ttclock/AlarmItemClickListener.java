/*
 * Handles a tap on a row's detail area, which the list adapter wires up only while pageIndex is 2.
 * It takes the alarm at the stored position and refreshes its label through queryLabel, using the
 * id as a string. It then starts AlarmSetting1, 2 or 3 for result with request code 1, for types
 * 0, 1 and 2, passing mode 2 and the alarm. Any other type does nothing. The position must still
 * index the same alarm when the click arrives.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

import com.pelvaria.model.Alarm;

class AlarmItemClickListener implements View.OnClickListener
{
	final AlarmListAdapter adapter;
	private final int position;

	AlarmItemClickListener(AlarmListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{

		Alarm alarm = (Alarm) adapter.alarms.get(position);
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
