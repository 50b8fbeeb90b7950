/*
 * Carries out a confirmed delete from the edit-mode dialog. With allKill set, it deletes every
 * alarm returned by collectEnabledAlarms and then the tapped alarm. Without allKill, it deletes
 * only the tapped alarm and writes a code-4 record to "clocks". Each delete removes the database
 * row, looks up the alarm's request code, cancels that scheduled alarm and clears the request
 * entry. Afterwards the dialog is closed, reloadAlarms runs and refreshAlarms runs.
 */
package com.norbelia.ttclock;

import android.app.Dialog;
import android.view.View;

import com.pelvaria.model.Alarm;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AlarmDatabase;

import java.util.ArrayList;
import java.util.List;

class DeleteConfirmListener implements View.OnClickListener
{
	final AlarmToggleClickListener parent;
	private final Alarm alarm;
	private final Dialog dialog;

	DeleteConfirmListener(AlarmToggleClickListener alarmToggleClickListener, Alarm alarm, Dialog dialog)
	{
		this.parent = alarmToggleClickListener;
		this.alarm = alarm;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{

		if (parent.adapter.allKill)
		{
			List list = new ArrayList();
			parent.adapter.activity.collectEnabledAlarms(list);
			for (int j = 0; j < list.size(); j++)
			{
				AlarmDatabase.deleteAlarm(parent.adapter.activity, ((Alarm) list.get(j)).getId(), "WoWo", "history");
				int requestCode = AlarmDatabase.getRequestCode(((Alarm) list.get(j)).getId(), parent.adapter.activity);
				AlarmDatabase.cancelAlarm(requestCode, parent.adapter.activity);
				AlarmDatabase.clearRequest(requestCode, parent.adapter.activity);
			}

			// The tapped alarm is deleted on its own, so it is removed even if it was not in the
			// collected list.
			AlarmDatabase.deleteAlarm(parent.adapter.activity, alarm.getId(), "WoWo", "history");
			int requestCode = AlarmDatabase.getRequestCode(alarm.getId(), parent.adapter.activity);
			// A request code of 0 counts as no scheduled alarm, so cancelling and clearing are
			// skipped.
			if (requestCode != 0)
			{
				AlarmDatabase.cancelAlarm(requestCode, parent.adapter.activity);
				AlarmDatabase.clearRequest(requestCode, parent.adapter.activity);
			}
		}
		else
		{
			// The name is read before the row is deleted, so the record below is built from the
			// state before the delete.
			String name = parent.adapter.activity.clockManager.getAlarmName(alarm.getId());
			AlarmDatabase.deleteAlarm(parent.adapter.activity, alarm.getId(), "WoWo", "history");
			int requestCode = AlarmDatabase.getRequestCode(alarm.getId(), parent.adapter.activity);
			if (requestCode != 0)
			{
				AlarmDatabase.cancelAlarm(requestCode, parent.adapter.activity);
				AlarmDatabase.clearRequest(requestCode, parent.adapter.activity);
			}
			// Record layout is "prefix-clientId-4-name", the same slots as the "-5-" record
			// written when an alarm is switched on.
			parent.adapter.activity.clockManager.putRecord("clocks", parent.adapter.activity.clockManager.getRecordPrefix(parent.adapter.activity, "4") + "-" + parent.adapter.activity.clockManager.getClientId(parent.adapter.activity) + "-" + "4" + "-" + name);
		}
		// The dialog closes before the reload, so the refreshed list is drawn without the dialog
		// over it.
		dialog.cancel();
		parent.adapter.activity.reloadAlarms();
		ActivityHelper.refreshAlarms(parent.adapter.activity);

	}

}
