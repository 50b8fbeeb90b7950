package com.norbelia.ttclock;

import android.view.View;

import com.pelvaria.model.Alarm;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AlarmDatabase;

/**
 * Moves the row's alarm from the history back into the alarm list, schedules the alarms again
 * and lists the history again.
 */
class HistoryRestoreClickListener implements View.OnClickListener
{
	final HistoryAdapter p;
	private final Alarm alarm;

	HistoryRestoreClickListener(HistoryAdapter p, Alarm alarm)
	{
		this.p = p;
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v)
	{
	    AlarmDatabase.deleteAlarm(p.p, alarm.getId(), "history", "WoWo");
	    ActivityHelper.refreshAlarms(p.p);
	    p.p.setupList();
	}

}
