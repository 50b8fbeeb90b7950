/*
 * Backs the alarm list by building a row view for each position of the shared alarms list. Each
 * row's look and handlers depend on the activity's pageIndex, where 1 is the normal view and 2 is
 * edit mode. Every row handler gets this adapter and reaches the alarms, the allKill flag and the
 * activity through its package-visible fields. The count is the list size.
 */
package com.norbelia.ttclock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvaria.model.Alarm;
import com.pelvaria.util.ActivityHelper;
import com.norbelia.uzfuq.R;

import java.util.Calendar;
import java.util.List;

class AlarmListAdapter extends BaseAdapter
{
	/**
	 * Set when a confirmed delete should also remove every alarm from collectEnabledAlarms.
	 * AllKillCheckListener flips it and DeleteConfirmListener reads it; it lives here so the
	 * choice outlasts each dialog.
	 */
	boolean allKill;
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements the listeners cast to Alarm. The position stored in each row handler
	 * indexes into it, so it must not be reordered between drawing and clicking without a redraw.
	 */
	List alarms;
	final WoWoDeskClockActivity activity;
	Context context;

	public AlarmListAdapter(WoWoDeskClockActivity activity, Context context, List alarms)
	{
		super();
		this.context = context;
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.alarms = alarms;
	}

	@Override
	public int getCount()
	{
		return alarms.size();
	}

	@Override
	public Object getItem(int i)
	{
		return i;
	}

	@Override
	public long getItemId(int i)
	{
		return 0L;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final View clockInfo = inflater.inflate(R.layout.alarm_time, null);
		final View indicatorContainer = clockInfo.findViewById(R.id.indicator);
		final View clock_detail = clockInfo.findViewById(R.id.clock_detail);
		// In edit mode the detail area gets a selectable background and opens the editor when
		// tapped. In normal mode it gets no click handler.
		if (activity.pageIndex == 2)
		{
			clock_detail.setBackgroundResource(R.drawable.select_main_bg);
			clock_detail.setOnClickListener(new AlarmItemClickListener(this, position));

		}
		final ImageView imageView = (ImageView) indicatorContainer.findViewById(R.id.bar_onoff);

		final Alarm alarm = (Alarm) alarms.get(position);
		final CheckBox alarmOnCb = (CheckBox) indicatorContainer.findViewById(R.id.clock_onoff);
		final LinearLayout layout = (LinearLayout) clockInfo.findViewById(R.id.alarm_background);
		final FrameLayout backg = (FrameLayout) clockInfo.findViewById(R.id.backg);
		alarmOnCb.setChecked(alarm.isEnabled());

		// Disabled alarms are greyed out only in normal mode; in edit mode all rows look alike.
		if (alarm.isEnabled() == false && activity.pageIndex == 1)
		{
			backg.setBackgroundResource(R.drawable.di_hui);
		}
		// For repeating alarms, meaning a repeat mode other than 0, the stored calendar is
		// replaced with the result of nextRepeatTime before the time and day text are built. A
		// one-shot alarm keeps its calendar as stored.
		if (((Alarm) alarms.get(position)).getRepeatMode() != 0)
		{
			Calendar nextTime = ActivityHelper.nextRepeatTime(((Alarm) alarms.get(position)).getCalendar(), ((Alarm) alarms.get(position)).getRepeatMode());
			((Alarm) alarms.get(position)).setCalendar(nextTime);
		}

		ImageButton editButton = (ImageButton) clockInfo.findViewById(R.id.xiaoxin);
		editButton.setOnClickListener(new AlarmEditButtonListener(this, position));

		// The indicator shows an on/off image in normal mode and a delete icon in edit mode. Its
		// single click handler checks pageIndex when it is clicked to decide between toggling and
		// deleting.
		if (activity.pageIndex == 1)
		{
			imageView.setImageResource(alarm.isEnabled().booleanValue() ? R.drawable.nz01 : R.drawable.nz02);
		}
		else if (activity.pageIndex == 2) imageView.setImageResource(R.drawable.main_delete_bg);
		indicatorContainer.setOnClickListener(new AlarmToggleClickListener(this, alarmOnCb, position, alarm));
		((TextView) clockInfo.findViewById(R.id.timeDisplay)).setText(ActivityHelper.formatDate(alarm.getCalendar(), "HH:mm"));
		TextView day = (TextView) clockInfo.findViewById(R.id.day);
		day.setText(ActivityHelper.describeTime(alarm.getCalendar(), 1));

		// INVISIBLE rather than GONE hides the day text of a disabled alarm while keeping its
		// space, so rows keep the same height.
		if (alarm.isEnabled() == false) day.setVisibility(View.INVISIBLE);
		((TextView) clockInfo.findViewById(R.id.daysOfWeek)).setText(ActivityHelper.formatDaysOfWeek(alarm.getRepeatMode()));
		((TextView) clockInfo.findViewById(R.id.am_pm)).setText(ActivityHelper.formatAmPm(alarm.getHourOfDay(), 5));
		if (((Alarm) alarms.get(position)).getRepeatMode() != 0)
		{
			ActivityHelper.nextRepeatTime(((Alarm) alarms.get(position)).getCalendar(), ((Alarm) alarms.get(position)).getRepeatMode());
		}
		// A long press anywhere on the row switches between normal and edit mode. A tap on the
		// background only calls hideTips.
		clockInfo.setOnLongClickListener(new EditModeLongClickListener(this));
		layout.setOnClickListener(new MenuClickListener(this));
		return clockInfo;
	}

}
