/*
 * Lists HistoryActivity's past alarms, one row per Alarm in the supplied list. Each row shows the
 * time as HH:mm, the label shortened with ellipsize to 5, a relative description of the date and
 * the repeat days. Each row's button gets a HistoryRestoreClickListener bound to that row's Alarm
 * object, so restoring needs no lookup by position. The list is held by reference.
 */
package com.norbelia.ttclock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelvaria.model.Alarm;
import com.pelvaria.util.ActivityHelper;
import com.norbelia.uzfuq.R;

import java.util.List;

class HistoryAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements must be Alarm objects, because getView casts each one.
	 */
	private List alarms;
final HistoryActivity p;
	 public HistoryAdapter(HistoryActivity p, Context context, List alarms) {
		 this.p = p;
		 inflater=LayoutInflater.from(context);
		 this.alarms = alarms;
	 }
  
    
    @Override
    public int getCount() {
        return alarms.size();
    }
    @Override
    public Object getItem(int position) {
        return position;
        
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A new row is inflated on every call and convertView is ignored, so each bind creates
    	// fresh views and a fresh listener.
    	View row=inflater.inflate(R.layout.menu_history_item, null);
    	final Alarm alarm = (Alarm)alarms.get(position);
    	TextView timeDisplay =  (TextView)row.findViewById(R.id.timeDisplay);    
    	timeDisplay.setText(ActivityHelper.formatDate(alarm.getCalendar(), "HH:mm"));
  	
    	TextView labelDisplay =  (TextView)row.findViewById(R.id.laber);
    	labelDisplay.setText(ActivityHelper.ellipsize(alarm.getLabel().toString(),5));  
    	TextView dateDisplay =  (TextView)row.findViewById(R.id.day);
    	dateDisplay.setText(ActivityHelper.describeTime(alarm.getCalendar(), 1));
    	TextView daysOfWeekDisplay = (TextView) row.findViewById(R.id.daysOfWeek);
        daysOfWeekDisplay.setText(ActivityHelper.formatDaysOfWeek(alarm.getRepeatMode()));
        ((Button)row.findViewById(R.id.huifu)).setOnClickListener(new HistoryRestoreClickListener(this, alarm));
        return row;
    }

	
}
