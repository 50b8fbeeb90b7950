/*
 * Shows a pair of cyclic wheels for choosing an hour from 0 to 23 and a minute from 0 to 59.
 * onCreate inflates the layout, finds the views, configures the wheels, and then, when the
 * launching intent carries a Calendar under "Calendar", turns the wheels to its hour of day and
 * minute. One TimeWheelChangedListener instance serves both wheels. The OK and Cancel listeners
 * receive this activity, which lets them reach the package-visible wheels.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.pelvaria.timepicker.WheelRange;
import com.pelvaria.timepicker.WheelView;
import com.norbelia.uzfuq.R;

import java.util.Calendar;

public class HourMinuteTimeActivity extends Activity {
	
	private Button okButton;
	private Button cancelButton;
	WheelView hourWheel;
	WheelView minuteWheel;
	private Calendar calendar;
	
	void bindViews() {
		okButton = (Button) findViewById(R.id.hour_ok);
		cancelButton = (Button) findViewById(R.id.hour_cancal);
		hourWheel  = (WheelView) findViewById(R.id.hour_time);
		minuteWheel = (WheelView) findViewById(R.id.minute_time);
	}

	public void setupWheels() {
		hourWheel = (WheelView) findViewById(R.id.hour_time);
		// Both ranges start at 0, so an item's position equals its value; onCreate relies on this
		// when it passes HOUR_OF_DAY and MINUTE straight to setCurrentItem, so 14:05 selects items
		// 14 and 5.
		hourWheel.setAdapter(new WheelRange(0, 23, "%02d"));
		hourWheel.setLabel("时");
		// Cyclic wheels wrap around, so scrolling past 23 or 59 returns to 00.
		hourWheel.setCyclic(true);

		minuteWheel = (WheelView) findViewById(R.id.minute_time);
		minuteWheel.setAdapter(new WheelRange(0, 59, "%02d"));
		minuteWheel.setLabel("分");
		minuteWheel.setCyclic(true);

		// One listener object is shared, so it must handle scroll events from either wheel.
		TimeWheelChangedListener listener = new TimeWheelChangedListener(this);

		hourWheel.addScrollListener(listener);
		minuteWheel.addScrollListener(listener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hour_minute_time);
		this.bindViews();
		// setupWheels has to run before the Calendar block below, because setCurrentItem needs the
		// adapters to be installed first.
		this.setupWheels();
		
		Intent intent = getIntent();
		if(intent != null) {
			// When the extra is absent, calendar stays null and the wheels keep their default
			// positions.
			calendar = (Calendar)intent.getSerializableExtra("Calendar");
			if(calendar != null) {
				hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
				minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
			}
		}
		
		cancelButton.setOnClickListener(new TimeCancelClickListener(this));
		
		okButton.setOnClickListener(new TimeOkClickListener(this));
	}
}
