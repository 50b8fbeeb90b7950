/*
 * Shows the alarm-category menu from the assort_clock layout and binds each of the six category
 * labels to its own listener class. Each listener is built with this activity. initViews searches
 * the inflated layout, so it only works after setContentView; called earlier, every lookup returns
 * null and wiring the listeners fails.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.norbelia.uzfuq.R;

public class AddClockActivity extends Activity {

	private TextView normalTypeView;
	private TextView birthdayTypeView;
	private TextView meetingTypeView;
	private TextView telTypeView;
	private TextView getupTypeView;
	private TextView strikeTypeView;

	/**
	 * Public, but useful only once assort_clock is the content view.
	 */
	public void initViews() {
		normalTypeView = (TextView) findViewById(R.id.Normal);
		birthdayTypeView = (TextView) findViewById(R.id.Birthday);
		meetingTypeView = (TextView) findViewById(R.id.meeting);
		telTypeView = (TextView) findViewById(R.id.Tel);
		getupTypeView = (TextView) findViewById(R.id.Getup);
		strikeTypeView = (TextView) findViewById(R.id.Strike);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.assort_clock);
		initViews();
		normalTypeView.setOnClickListener(new NormalClockListener(this));
		birthdayTypeView.setOnClickListener(new BirthdayClockListener(this));
		meetingTypeView.setOnClickListener(new MeetingClockListener(this));
		telTypeView.setOnClickListener(new TelClockListener(this));
		getupTypeView.setOnClickListener(new GetupClockListener(this));
		strikeTypeView.setOnClickListener(new StrikeClockListener(this));
	}
}
