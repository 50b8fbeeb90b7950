/*
 * Sets up a screen for creating or editing a dated alarm. initAlarm reads the launching intent's
 * mode extra and fills the label, ringtone, vibrate, delay and time views. In mode 1 they come
 * from stored preferences; in mode 2 they come from a serialized Alarm. It then attaches the
 * click, check and seek listeners. setupWheels fills the year, month and day wheels from a
 * Calendar and gives one seven-slot string array to both the year/month listener and the day
 * listener. buildAlarm assembles an Alarm from the current field values, and onCreate registers a
 * ringtone broadcast receiver that onDestroy unregisters while also releasing the ringtone player.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvaria.listener.RingtonePickListener;
import com.pelvaria.model.Alarm;
import com.pelvaria.mseekbar.MSeekBar;
import com.pelvaria.receiver.RingtoneSetReceiver;
import com.pelvaria.timepicker.WheelRange;
import com.pelvaria.timepicker.WheelView;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AppPrefs;
import com.pelvaria.util.RingtonePlayer;
import com.norbelia.uzfuq.R;

import java.util.Calendar;
import java.util.Locale;

public class AlarmSetting2Activity extends Activity {
	private EditText alarmLabel;  
	private LinearLayout yearMonthLayout, ringtoneLayout,delayLayout;
	private TextView repeatText;
	private Button addAlarmButton, closeButton;
	private CheckBox vibrateCheckBox,shakeToDelayCheckBox;
	/**
	 * One flag per weekday, seven in all; mode 2 replaces the whole array with
	 * ActivityHelper.toRepeatDays(repeatMode).
	 */
	private boolean[] repeatDays = { false,false,false,false,false,false,false};
	int repeatMode = 0; 
	/**
	 * The delay is kept in seconds, defaulting to 300; initAlarm shows it as whole minutes by
	 * integer division, so 300 shows as 5分钟 and 330 would also show 5分钟.
	 */
	int delaySeconds=300,maxDelaySeconds=600;
	private MSeekBar soundSeekBar;
	private RingtoneSetReceiver ringtoneSetReceiver;
	int ringVolume, maxRingVolume,alarmFlag=0;
	RingtonePlayer ringtonePlayer;
	TextView ringtoneText,delayTimeText;
	Alarm alarm;
	String alarmType,ringtoneId="";
	Calendar alarmCalendar;
	WheelView yearWheel, monthWheel, dayWheel, weekWheel;
	/**
	 * The year wheel spans 1935 to 2035, which is 101 entries, and a wheel index is the year minus
	 * minYear, so 2024 sits at index 89.
	 */
	private final int minYear = 1935;
	private final int maxYear = 2035;
	LinearLayout addAlarmLayout;
	LinearLayout linearGengLayout;
	
	private TextView moreText;
	String[] delayOptions={"5分钟","10分钟","15分钟","20分钟","25分钟","30分钟"};
	AppPrefs settingsManager=AppPrefs.getInstance();

	/**
	 * Reads the label and both check boxes at call time, so the result reflects the screen as it
	 * stands. The seventh argument is 1 when repeatMode is 0 and 0 otherwise, and the ninth is the
	 * constant 1, where AlarmSetting3Activity passes 2.
	 */
	final Alarm buildAlarm(Calendar alarmTime){
		return new Alarm(alarmTime, true, alarmLabel.getText()
				.toString(), ringtoneId, vibrateCheckBox.isChecked(),delaySeconds,repeatMode==0?1:0,
				repeatMode,1,shakeToDelayCheckBox.isChecked());
	}

	
	private void initAlarm() {
		// findViews must run first because both branches below write to the views it looks up, and
		// it relies on onCreate having already called setContentView.
		findViews();
		ringtonePlayer=new RingtonePlayer(this,new MediaPlayer());
		Intent intent = getIntent();
		// The default -1 is used when the extra is missing. Any value other than 1 or 2 skips both
		// branches, leaving alarmCalendar null, the wheels without adapters and the add button
		// without a listener.
		int mode=intent.getIntExtra("mode", -1);
		if(1==mode){
			ringtoneText.setText(settingsManager.getRingtoneName());
			// Stored as the preference name, a vertical bar, then the preference path.
			ringtoneId=settingsManager.getRingtoneName()+"|"+settingsManager.getRingtonePath();
			vibrateCheckBox.setChecked(false);
			alarmType = intent.getStringExtra("type");
			alarmLabel.setText(alarmType);
			// Places the cursor after the prefilled text so typing appends to it.
			alarmLabel.setSelection(alarmLabel.getText().toString().length());
			alarmCalendar=Calendar.getInstance();
			repeatText.setText(ActivityHelper.formatDate(alarmCalendar, "HH : mm"));
			addAlarmButton.setOnClickListener(new AlarmSetting2SaveListener(this));
			setupWheels(ActivityHelper.currentCalendar());
		}else if(2==mode){			
			alarm = (Alarm) intent.getSerializableExtra("alarm");
			repeatMode=alarm.getRepeatMode();
			repeatDays = ActivityHelper.toRepeatDays(repeatMode);
			delaySeconds=alarm.getDelaySeconds();
			ringtoneId=alarm.getRingtone();
			setupWheels(alarm.getCalendar());
			vibrateCheckBox.setChecked(alarm.isVibrate());
			// The listener is attached after setChecked, so restoring the stored value does not
			// fire it; mode 1 attaches no vibrate listener at all.
			vibrateCheckBox.setOnCheckedChangeListener(new VibrateCheckListener(this));
			shakeToDelayCheckBox.setChecked(alarm.isShakeToDelay());
			alarmCalendar = alarm.getCalendar();
			repeatText.setText(ActivityHelper.formatDate(alarmCalendar,"HH : mm"));
			alarmLabel.setText(alarm.getLabel());
			alarmLabel.setSelection(alarm.getLabel().length());
			ringtoneText.setText(RingtonePlayer.getRingtoneName(alarm.getRingtone())); 
			addAlarmButton.setOnClickListener(new AlarmSetting2EditListener(this));     
		}
		delayTimeText.setText((delaySeconds/60)+"分钟");
		delayTimeText.setOnClickListener(new DelayClickListener(this));		
		// ringtoneText here and ringtoneLayout below each get their own RingtonePickListener built
		// with the same arguments.
		ringtoneText.setOnClickListener(new RingtonePickListener(this, 1));  	
		
		closeButton.setOnClickListener(new CloseAlarmListener(this));
		yearMonthLayout.setOnClickListener(new YearMonthClickListener(this));
		ringtoneLayout.setOnClickListener(new RingtonePickListener(this, 1));	
		
		delayLayout.setOnClickListener(new DelayClickListener(this));
        
		// The seek bar's position and range come from the ringtone player's current and maximum
		// volume.
		ringVolume=ringtonePlayer.getVolume();
		maxRingVolume=ringtonePlayer.getMaxVolume();
		soundSeekBar.setProgress(ringVolume);
		soundSeekBar.setMax(maxRingVolume);
		soundSeekBar.setOnSeekBarChangeListener(new SoundSeekListener(this));
	}
	
	/**
	 * 获取某月的天数
	 */
	public int getDaysInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// Setting day 1 keeps a lenient Calendar from rolling over: if today were the 31st and the
		// target month February, resolution would land in March. month is 1-based, so
		// getDaysInMonth(2024, 2) sets MONTH to 1 and returns 29.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	/**
	 * 获取星期几
	 */
	public String getWeekdayName(int year, int month, int day) {
		String[] weeks = new String[] { "星期日", "星期一","星期二","星期三","星期四","星期五","星期六" };
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the array after
		// subtracting 1; a Monday gives 2, index 1, 星期一.
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		return weeks[(week - 1)];
	}
	/**
	 * Must run after setContentView(R.layout.add_alarm2), since findViewById only finds ids in the
	 * inflated layout.
	 */
	public void findViews() {
		yearWheel = (WheelView) findViewById(R.id.years);
		monthWheel = (WheelView) findViewById(R.id.months);
		dayWheel = (WheelView) findViewById(R.id.day);
		weekWheel = (WheelView) findViewById(R.id.week);
	
		alarmLabel = (EditText) findViewById(R.id.alarmLaber);
		yearMonthLayout = ((LinearLayout) findViewById(R.id.YearM));
	
		repeatText = ((TextView) findViewById(R.id.Textrepeat));		
		delayTimeText=(TextView)findViewById(R.id.delayTimeTV);
		ringtoneText=(TextView)findViewById(R.id.ringtoneSettingTV);
		
		addAlarmButton = (Button) findViewById(R.id.butAddAlarm);
		closeButton = ((Button) findViewById(R.id.butClose));
		vibrateCheckBox = ((CheckBox) findViewById(R.id.alarmvibrateTB));	
		shakeToDelayCheckBox=(CheckBox)findViewById(R.id.shakeToDelayTB);
		delayLayout=(LinearLayout)findViewById(R.id.DelayLayout);
		ringtoneLayout = (LinearLayout) findViewById(R.id.RingtoneLayout);
		soundSeekBar=(MSeekBar)findViewById(R.id.sound);
		
		linearGengLayout=(LinearLayout)findViewById(R.id.lineargeng);
		addAlarmLayout=(LinearLayout)findViewById(R.id.add_alarm2);
		
		moreText=(TextView)findViewById(R.id.gengdou);
		
		
	}
	


	/**
	 * 日期选择器初始化1. 初始化年份控件 2. 设置年份控件,月份控件，日期控件的滚动监听 3. 添加文字说明:年、月、日
	 * 4. 根据传入的日期初始化WheelView
	 */
	public void setupWheels(Calendar alarmCalendar) {
		int year_num = alarmCalendar.get(Calendar.YEAR);
		// 取得月数,因为月数是从0开始计数的，因此真实月份应该+1
		int month_num = alarmCalendar.get(Calendar.MONTH);
		// 取得月中日期数
		int day_num = alarmCalendar.get(Calendar.DAY_OF_MONTH);
		
		
	
		{
			/**
			 * WheelView控件 setAdapter - 设置WheelView控件的适配器（数据源）
			 * setLabel - 设置控件文字说明 setCurrentItem - 设置当前选中项 setCyclic - 设置控件是否可循环
			 */
			{
				yearWheel.setAdapter(new WheelRange(minYear, maxYear));
				yearWheel.setCurrentItem(year_num - minYear);
				yearWheel.setLabel("年");
				yearWheel.setCyclic(true);
			}
			{
				monthWheel.setAdapter(new WheelRange(1, 12, "%02d"));
				// Calendar.MONTH is already 0-based and the adapter's item 0 shows 01, so the
				// value needs no adjustment; March gives 2 and shows 03.
				monthWheel.setCurrentItem(month_num);
				monthWheel.setLabel("月");
				monthWheel.setCyclic(true);
			}

			{
			
			// The day range is derived from the wheels' just-selected items converted back to a
			// 1-based year and month, so year index 89 with month index 1 yields 1 to 29.
			dayWheel.setAdapter(new WheelRange(1,
					getDaysInMonth(yearWheel.getCurrentItem() + minYear,
							monthWheel.getCurrentItem() + 1), "%02d"));
			
			// day_num is 1-based while the adapter's item 0 is day 1, hence the minus 1.
			dayWheel.setCurrentItem(day_num - 1);
			dayWheel.setLabel("日");
			dayWheel.setCyclic(true);
			}
			{	         
			// One array is passed to both listeners below, so each works on the same seven slots;
			// the week wheel receives a label here but no adapter.
			String weekArr[] = new String[] { "", "", "", "", "", "","" };
			// 初始时显示的数据
			weekWheel.setLabel(getWeekdayName(yearWheel.getCurrentItem() + minYear,
					monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1));

			
			AlarmSetting2WheelAdapter	yearMonthListener=new AlarmSetting2WheelAdapter(this,weekArr);
			yearWheel.addChangingListener(yearMonthListener);
			monthWheel.addChangingListener(yearMonthListener);

			// 注册监听
			DayScrollListener dayScrollListener = new DayScrollListener(this,weekArr);
			dayWheel.addChangingListener(dayScrollListener);			
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 第一个参数是我们在调用者中设置的int值，标明是哪个Activity
		// 第二个参数是当我们set方法设置之后给它的
		if (2 == requestCode && resultCode == RESULT_OK) {
			// Only a result for request code 2 with RESULT_OK replaces alarmCalendar, read from
			// the "Calendar" extra; any other result keeps the previous time on screen.
			alarmCalendar = (Calendar) data.getSerializableExtra("Calendar");
			repeatText.setText(ActivityHelper.formatDate(alarmCalendar,"HH : mm"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_alarm2);
		initAlarm();
		IntentFilter ringtoneSetFilter = new IntentFilter("WOWORINGTONE_SET");
		ringtoneSetReceiver = new RingtoneSetReceiver(new AlarmSetting2RingtoneCallback(this));
		// Listens for the "WOWORINGTONE_SET" action for the activity's lifetime; onDestroy
		// unregisters this same instance.
		registerReceiver(ringtoneSetReceiver, ringtoneSetFilter);
		moreText.setOnClickListener(new NoteClickListener(this));
		
		// These texts override whatever the layout gives the butAddAlarm and butClose buttons.
		addAlarmButton.setText("确认");
		closeButton.setText("取消");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player that initAlarm creates on every onCreate, before the receiver is
		// unregistered.
		ringtonePlayer.release();
		unregisterReceiver(ringtoneSetReceiver);
	} 
}
