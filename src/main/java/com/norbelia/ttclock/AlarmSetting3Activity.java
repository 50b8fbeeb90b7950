/*
 * Sets up a screen where an alarm time is entered as hours, minutes and seconds on three wheels.
 * initAlarm branches on the intent's mode extra. Mode 1 prefills the label and ringtone from
 * preferences and starts the wheels from ActivityHelper.toDateCalendar(2000, 1, 1). Mode 2 loads a
 * serialized Alarm and starts the wheels from its calendar. setupWheels takes the millisecond
 * difference between that calendar and now and turns it, through ActivityHelper.diff, into the
 * three wheel positions. onCreate registers a ringtone receiver that onDestroy unregisters.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvaria.listener.RingtonePickListener;
import com.pelvaria.model.Alarm;
import com.pelvaria.receiver.RingtoneSetReceiver;
import com.pelvaria.timepicker.WheelRange;
import com.pelvaria.timepicker.WheelView;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AppPrefs;
import com.pelvaria.util.RingtonePlayer;
import com.norbelia.uzfuq.R;

import java.util.Calendar;

/**
 * 精确计时设置闹钟
 */
public class AlarmSetting3Activity extends Activity {
	private EditText alarmLabel;

	Button addAlarmButton;
	private Button closeButton;
	private RingtoneSetReceiver ringtoneSetReceiver;
	TextView ringtoneText;
	Alarm alarm;
	String alarmType, ringtoneId = "";
	private LinearLayout ringtoneLayout;
	WheelView hourWheel, minuteWheel, secondWheel;

	AppPrefs settingsManager = AppPrefs.getInstance();
	private Calendar alarmCalendar;

	/**
	 * Compared with AlarmSetting2Activity.buildAlarm, the positions filled there from the vibrate
	 * box, delaySeconds, repeatMode and the shake box are fixed here to true, 0, 0 and false, and
	 * the ninth argument is 2 instead of 1.
	 */
	final Alarm buildAlarm(Calendar alarmTime) {
		return new Alarm(alarmTime, true, alarmLabel.getText().toString(),
				ringtoneId, true, 0, 1, 0, 2, false);
	}

	private void initAlarm() {
		findViews();
		Intent intent = getIntent();
		// A missing extra gives -1, which matches neither branch, so the wheels are never set up
		// and the add button gets no listener.
		int mode = intent.getIntExtra("mode", -1);
		if (1 == mode) {
			// 闹钟类型为新增
			alarmCalendar = ActivityHelper.currentCalendar();
			alarmType = intent.getStringExtra("type");
			alarmLabel.setText(alarmType);
			alarmLabel.setSelection(alarmLabel.getText().toString().length());
			ringtoneText.setText(settingsManager.getRingtoneName());
			ringtoneId = settingsManager.getRingtoneName() + "|"
					+ settingsManager.getRingtonePath();
			addAlarmButton
					.setOnClickListener(new AlarmSetting3SaveListener(this));
			{
				// This calendar lies before the current time, so the difference setupWheels
				// computes is negative; the starting positions then depend on what
				// ActivityHelper.diff returns for it.
				setupWheels(ActivityHelper.toDateCalendar(2000, 1, 1));
			}
		} else if (2 == mode) {
			alarm = (Alarm) intent.getSerializableExtra("alarm");
			// alarmCalendar holds the stored absolute time, while the wheels show its distance
			// from now.
			alarmCalendar = alarm.getCalendar();
			setupWheels(alarmCalendar);
			alarmLabel.setText(alarm.getLabel());
			alarmLabel.setSelection(alarm.getLabel().length());
			ringtoneText.setText(RingtonePlayer.getRingtoneName(alarm.getRingtone()));
			ringtoneId = alarm.getRingtone();
			addAlarmButton
					.setOnClickListener(new AlarmSetting3EditListener(this));
		}
		ringtoneLayout.setOnClickListener(new RingtonePickListener(this, 1));
		ringtoneText.setOnClickListener(new RingtonePickListener(this, 1));
		closeButton.setOnClickListener(new CloseListener(this));
	}

	public void findViews() {
		hourWheel = (WheelView) findViewById(R.id.hour3);
		minuteWheel = (WheelView) findViewById(R.id.minute3);
		secondWheel = (WheelView) findViewById(R.id.second3);
		alarmLabel = (EditText) findViewById(R.id.alarm3laber);
		ringtoneText = (TextView) findViewById(R.id.ringtone3SettingTV);
		addAlarmButton = (Button) findViewById(R.id.butAddAlarm);
		closeButton = (Button) findViewById(R.id.butClose);
		ringtoneLayout = (LinearLayout) findViewById(R.id.Ringtone3Layout);
	}

	/**
	 * 时间选择器相关初始化 设置滚动监听 时分秒
	 */
	public void setupWheels(Calendar alarmCalendar) {
		Calendar calendar = ActivityHelper.currentCalendar();
		// All three calls pass the same alarm-minus-now difference in milliseconds and differ only
		// in the second argument, 1, 2 or 3; the results become the hour, minute and second
		// indices.
		int hour = ActivityHelper.diff(alarmCalendar.getTimeInMillis()
				- calendar.getTimeInMillis(), 1);
		int minute = ActivityHelper.diff(alarmCalendar.getTimeInMillis()
				- calendar.getTimeInMillis(), 2);
		int second = ActivityHelper.diff(alarmCalendar.getTimeInMillis()
				- calendar.getTimeInMillis(), 3);

		{
			hourWheel = (WheelView) findViewById(R.id.hour3);
			// 00 is an octal literal equal to 0. Because the adapter starts at 0, an item index
			// equals the value shown, from 0 to 99 hours.
			hourWheel.setAdapter(new WheelRange(00, 99, "%02d"));// 设置数据源
			hourWheel.setCurrentItem(hour);
			hourWheel.setLabel("时");
			hourWheel.setCyclic(true);
		}
		{
			minuteWheel = (WheelView) findViewById(R.id.minute3);
			// Also starts at 0, so minute index 5 shows 05; the range is 0 to 59.
			minuteWheel.setAdapter(new WheelRange(00, 59, "%02d"));// 设置数据源
			minuteWheel.setCurrentItem(minute);
			minuteWheel.setLabel("分");
			minuteWheel.setCyclic(true);
		}
		{
			secondWheel = (WheelView) findViewById(R.id.second3);
			secondWheel.setAdapter(new WheelRange(00, 59, "%02d"));
			secondWheel.setCurrentItem(second);
			secondWheel.setLabel("秒");
			secondWheel.setCyclic(true);
		}
		{
			WheelScrollListener wheelScrollListener = new WheelScrollListener(
					this);
			hourWheel.addChangingListener(wheelScrollListener);
			minuteWheel.addChangingListener(wheelScrollListener);

			SecondWheelListener secondWheelScrollListener = new SecondWheelListener(
					this);
			secondWheel.addChangingListener(secondWheelScrollListener);
			// Calls the listener directly once, with the initial hour as both old and new value,
			// so its handling runs for the starting position without waiting for a scroll.
			wheelScrollListener.onChanged(hourWheel, hour, hour);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_alarm3);

		// initAlarm needs the layout set above, since its findViews looks up ids inside it.
		initAlarm();
		IntentFilter ringtoneSetFilter = new IntentFilter("WOWORINGTONE_SET");
		ringtoneSetReceiver = new RingtoneSetReceiver(
				new AlarmSetting3RingtoneCallback(this));
		registerReceiver(ringtoneSetReceiver, ringtoneSetFilter);

		addAlarmButton.setText("确认");
		closeButton.setText("取消");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; this screen creates no ringtone player, so
		// nothing else is released.
		unregisterReceiver(ringtoneSetReceiver);
	}
}
