/*
 * Handles taps on a row's on/off indicator. In edit mode (pageIndex 2) it opens a delete dialog
 * whose all-kill box, OK button and close button go to AllKillCheckListener, DeleteConfirmListener
 * and DialogCancelListener. Each of those holds this listener to reach the shared adapter.
 * Otherwise it flips the row checkbox, updates the alarm in memory and in AlarmDatabase, calls
 * refreshAlarms, shows a toast and finally calls sortAlarms.
 */
package com.norbelia.ttclock;

import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.pelvaria.model.Alarm;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AlarmDatabase;
import com.norbelia.uzfuq.R;

import java.util.Calendar;

class AlarmToggleClickListener implements View.OnClickListener
{
	final AlarmListAdapter adapter;
	private final CheckBox checkBox;
	private final int position;
	private final Alarm alarm;

	AlarmToggleClickListener(AlarmListAdapter adapter, CheckBox checkBox, int position, Alarm alarm)
	{
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.position = position;
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v)
	{
		if (adapter.activity.pageIndex == 2)
		{
			final Dialog dialog = new Dialog(adapter.activity, R.style.Theme_dialog);
			dialog.setContentView(R.layout.delete_dialog);
			CheckBox allKillBox = (CheckBox) dialog.findViewById(R.id.allkill);
			// The box starts from adapter.allKill, so an earlier choice carries into the next
			// dialog.
			allKillBox.setChecked(adapter.allKill);
			allKillBox.setOnCheckedChangeListener(new AllKillCheckListener(this));

			dialog.findViewById(R.id.delete_OK).setOnClickListener(new DeleteConfirmListener(this, alarm, dialog));
			dialog.findViewById(R.id.delete_Close).setOnClickListener(new DialogCancelListener(this, dialog));
			dialog.show();
		}
		else
		{
			// The checkbox is toggled first, so isChecked below gives the new state: checked means
			// the alarm is being turned on.
			checkBox.toggle();
			Calendar cal = null;
			if (checkBox.isChecked())
			{
				Calendar alarmCalendar = ((Alarm) adapter.alarms.get(position)).getCalendar();
				// The firing time is rebuilt when an alarm is turned on. Repeating alarms take it
				// from nextRepeatTime with their repeat mode, and one-shot alarms take it from
				// nextTime using the stored hour and minute.
				if (((Alarm) adapter.alarms.get(position)).getRepeatMode() != 0)
				{
					cal = ActivityHelper.nextRepeatTime(alarmCalendar, ((Alarm) adapter.alarms.get(position)).getRepeatMode());
				}
				else
				{
					cal = ActivityHelper.nextTime(alarmCalendar, alarmCalendar.get(Calendar.HOUR_OF_DAY), alarmCalendar.get(Calendar.MINUTE));
				}
				((Alarm) adapter.alarms.get(position)).setOn(Boolean.valueOf(checkBox.isChecked()));
				((Alarm) adapter.alarms.get(position)).setCalendar(cal);

				ContentValues contentvalues = new ContentValues();
				contentvalues.put("isOn", Boolean.valueOf(checkBox.isChecked()));
				contentvalues.put("year", Integer.valueOf(cal.get(Calendar.YEAR)));
				// Calendar.MONTH is zero-based, so one is added; March is 2 in the calendar and is
				// stored as 3.
				contentvalues.put("month", Integer.valueOf(cal.get(Calendar.MONTH) + 1));
				contentvalues.put("day", Integer.valueOf(cal.get(Calendar.DATE)));
				contentvalues.put("hour", Integer.valueOf(cal.get(Calendar.HOUR_OF_DAY)));
				contentvalues.put("minute", Integer.valueOf(cal.get(Calendar.MINUTE)));
				contentvalues.put("second", Integer.valueOf(cal.get(Calendar.SECOND)));
				AlarmDatabase.updateAlarm(adapter.activity, contentvalues, ((Alarm) adapter.alarms.get(position)).getId());
				ActivityHelper.refreshAlarms(adapter.activity);
				// Stores "id-clientId-5-name" under "clocks"; a delete writes 4 in the same slot.
				adapter.activity.clockManager.putRecord("clocks", ((Alarm) adapter.alarms.get(position)).getId() + "-" + adapter.activity.clockManager.getClientId(adapter.activity) + "-" + "5" + "-" + adapter.activity.clockManager.getAlarmName(((Alarm) adapter.alarms.get(position)).getId()));
				Toast.makeText(adapter.activity, "闹钟设置为" + ActivityHelper.describeTime(((Alarm) adapter.alarms.get(position)).getCalendar(), 2), Toast.LENGTH_SHORT).show();
			}
			else
			{
				((Alarm) adapter.alarms.get(position)).setOn(Boolean.valueOf(checkBox.isChecked()));
				// Turning off writes only isOn, so the stored date and time stay as they were for
				// a later switch-on to rebuild.
				ContentValues contentvalues = new ContentValues();
				contentvalues.put("isOn", Boolean.valueOf(checkBox.isChecked()));
				AlarmDatabase.updateAlarm(adapter.activity, contentvalues, ((Alarm) adapter.alarms.get(position)).getId());
				ActivityHelper.refreshAlarms(adapter.activity);
				Toast.makeText(adapter.activity, "闹钟已关闭", Toast.LENGTH_SHORT).show();
			}
			adapter.activity.sortAlarms();
		}
	}
}
