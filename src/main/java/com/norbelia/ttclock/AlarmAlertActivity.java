/*
 * Runs when an alarm fires. It wakes the screen, drops the keyguard, shows either the
 * countdown-finished dialog or the alarm dialog, and advances or switches off the stored alarm. It
 * then rings or vibrates according to the global settings and the phone's call state. onCreate
 * acquires a wake lock, a keyguard lock, an accelerometer listener, a ringtone player and a
 * vibrator. onDestroy releases them and then posts the stored "state" value to AlarmStateHandler.
 * A shake past the threshold triggers the repeat listener as if its button were pressed.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelvaria.db.AppDatabaseHelper;
import com.pelvaria.model.Alarm;
import com.pelvaria.service.WakeUpService;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AlarmDatabase;
import com.pelvaria.util.AppPrefs;
import com.pelvaria.util.LogUtil;
import com.pelvaria.util.ReminderManager;
import com.pelvaria.util.RingtonePlayer;
import com.pelvaria.util.VibrationHelper;
import com.norbelia.uzfuq.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

public class AlarmAlertActivity extends Activity implements SensorEventListener{
	private Alarm alarm;
	private KeyguardManager keyguardManager;
	private KeyguardLock keyguardLock;
	private TelephonyManager telephonyManager;
	private SensorManager sensorManager;
	private PowerManager powerManager;
	private WakeLock wakeLock;
	private TextView timeView;
	private TextView remarkView;
	private Button closeButton;
	private Button repeatButton;
	private Calendar alarmCalendar;
	private AlarmRepeatListener repeatListener;
	private AlarmCloseListener closeListener;
	private final int defaultState = 0;
	AppPrefs prefs = AppPrefs.getInstance();
	String statusMessage = "监听电话状态：/n";
	RingtonePlayer alarmPlayer;
	VibrationHelper vibrationHelper;
	ReminderManager reminderManager = ReminderManager.getInstance();
	/**
	 * These ids belong to alarm_alert only. The countdown layout never calls this, so in that path
	 * the buttons, remark view and time view stay null.
	 */
	private void initViews() {
		closeButton = (Button) findViewById(R.id.alert_close);
		repeatButton = (Button) findViewById(R.id.alert_repeat);
		remarkView = (TextView) findViewById(R.id.alarmbeizhi);
		timeView = (TextView) findViewById(R.id.digitalClock1);

	}

	/**
	 * Must run after alarm has been read from the intent, because the remark text is the alarm's
	 * label cut to 10 characters by ActivityHelper.ellipsize.
	 */
	private void setupViews() {

		initViews();
		closeListener = new AlarmCloseListener(this);
		repeatListener = new AlarmRepeatListener(this);
		closeButton.setOnClickListener(closeListener);
		repeatButton.setOnClickListener(repeatListener);
		remarkView.setText(ActivityHelper.ellipsize(alarm
				.getLabel(), 10));
	}

	/**
	 * Follows the per-alarm vibrate flag; the global vibrate setting is checked separately in
	 * onCreate for the in-call case.
	 */
	private void toggleVibration() {
		if (alarm.isVibrate()) {
			vibrationHelper.start();
		} else {
			vibrationHelper.stop();
		}
	}

	// 禁用屏幕锁定
	private void disableScreenLock() {
		LogUtil.log("电源管理");
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		LogUtil.log("状态1："+powerManager.isScreenOn());
		
		// FULL_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP switches the screen on at once
		// instead of only keeping it on. The lock is held until onDestroy releases it.
		this.wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "WoWoAlarm");  
	
		wakeLock.acquire();
		LogUtil.log("状态2："+powerManager.isScreenOn());
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// The keyguard is disabled here and re-enabled in onDestroy. The three logged isScreenOn
		// values record the screen before the wake lock, after it, and after the keyguard change.
		keyguardLock = keyguardManager.newKeyguardLock("WoWoAlarm");
		keyguardLock.disableKeyguard();
		LogUtil.log("状态3："+powerManager.isScreenOn());
	}

	/**
	 * Reads "state" from the settings string, parses it as an int and posts it as the message's
	 * what code, so AlarmStateHandler decides what follows the alert. Integer.parseInt throws
	 * NumberFormatException on a non-numeric value.
	 */
	private void sendStateMessage() {
		StringBuffer sb = new StringBuffer();
		int state = Integer.parseInt(prefs.getValue("state",
				sb.append(prefs.getSettings())));
		Message msg = new Message();
		msg.what = state;
		handler.sendMessage(msg);
	}

	/**
	 * Built with this activity during field initialization; only sendStateMessage posts to it,
	 * from onDestroy.
	 */
	Handler handler = new AlarmStateHandler(this);

	/**
	 * Required by SensorEventListener; shake detection does not use accuracy.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A larger value means lower priority on Android's nice scale, so this thread is scheduled
		// behind normal work.
		Process.setThreadPriority(20);
		// A failure anywhere in the setup below is logged with its full stack trace and swallowed,
		// so the screen-off receiver after the block is still registered.
		try
		{
			LogUtil.log("闹钟执行");
		disableScreenLock();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		alarm = (Alarm) getIntent().getSerializableExtra("alarm");
		// 设置对话框视图
		if(alarm.getLabel().equals("倒计时")){
			// The label "倒计时" selects the countdown-finished layout with a single OK button. Every
			// other alarm gets the full alert with close and repeat buttons.
			setContentView(R.layout.countdown_timesup);
			Button button = (Button) findViewById(R.id.count_OK);
			button.setOnClickListener(new CountdownConfirmListener(this));
		}else{
		
			setContentView(R.layout.alarm_alert);
			setupViews();
		}

		// 初始化电话状态信息
		this.telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
		// Repeat type 2 leaves the stored row untouched. Type 1 switches the alarm off by writing
		// isOn 0. Type 0 rewrites the alarm's date and time to its next occurrence.
		if (!(2==alarm.getRepeatType())) {// 更新一次

			ContentValues values = new ContentValues();
			if (1==alarm.getRepeatType()) {
				values.put("isOn", Integer.valueOf(0));
			} else if (alarm.getRepeatType() == 0) {
				// nextRepeatTime derives the following fire time from the alarm's current calendar
				// and its repeat mode.
				alarmCalendar = ActivityHelper.nextRepeatTime(alarm.getCalendar(), alarm.getRepeatMode());
				values.put("year", Integer.valueOf(alarmCalendar
						.get(Calendar.YEAR)));
				// Calendar months are zero-based, but the row stores them one-based: a March alarm
				// has MONTH 2 and is saved as 3.
				values.put("month", Integer.valueOf(1+alarmCalendar
						.get(Calendar.MONTH)));
				values.put("day", Integer.valueOf(alarmCalendar
						.get(Calendar.DAY_OF_MONTH)));
				values.put("hour", Integer.valueOf(alarmCalendar
						.get(Calendar.HOUR_OF_DAY)));
				values.put("minute", Integer.valueOf(alarmCalendar
						.get(Calendar.MINUTE)));
				values.put("second", Integer.valueOf(alarmCalendar
						.get(Calendar.SECOND)));
			}
			// After the row update, refreshAlarms reschedules from the database, and the
			// WOWODESKCLOCK_UPDATE broadcast announces the change to any registered receiver.
			AlarmDatabase.updateAlarm(this, values, alarm.getId());
			ActivityHelper
					.refreshAlarms(this);			
			this.sendBroadcast(new Intent("WOWODESKCLOCK_UPDATE"));
		}
		
		// 获取重力感应
		sensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
		// Registered before any sound starts, so shaking works while the alarm rings; onDestroy
		// unregisters it.
		sensorManager.registerListener(this, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		// 处理多方来电及静音
		alarmPlayer = new RingtonePlayer(AlarmAlertActivity.this,new MediaPlayer());
		vibrationHelper = new VibrationHelper(AlarmAlertActivity.this);
		// The settings string is read once into sb and reused for both lookups. A value of "1"
		// means the option is on.
		StringBuffer sb = new StringBuffer();
		sb.append(AppPrefs.getInstance(AlarmAlertActivity.this)
				.getSettings());
		boolean silent = prefs.getValue("silent", sb).equals(
				"1");// 静音
		boolean vibrate = prefs.getValue("vibrate", sb).equals(
				"1");// 震动

		if (!silent) {
			
			
			String ringtoneString = RingtonePlayer.getRingtonePath(alarm
					.getRingtone());
			
			// While a call is ringing or active and global vibrate is on, only the vibrator runs.
			// Otherwise the ringtone plays and vibration follows the alarm's own flag.
			int callStatus = telephonyManager.getCallState();
			// 通话中且开启震动时只震动
			if (vibrate && callStatus != TelephonyManager.CALL_STATE_IDLE) {
				 vibrationHelper.start();
			} else {
				// For the Beep default or an empty path, the text after the first '&' in the
				// settings string replaces the ringtone. An '&' at index 0 fails the > 0 test and
				// keeps the original path.
				if (ringtoneString != null&&ringtoneString.equals("/system/media/audio/alarms/Beep.ogg")|ringtoneString.equals("")) {
					String settings = AppPrefs.getInstance(this).getSettings();
					if (settings != null) {
						int pos;
						if ((pos = settings.indexOf("&")) > 0) {
						
							ringtoneString = settings.substring(pos + 1);
							
						}
					}
				}

				
				// 播放提示音
				alarmPlayer.play(ringtoneString, true);
				// 控制震动
				
				this.toggleVibration();
			}
		}

		// 设置时间
		Calendar calendar = alarm.getCalendar();

		// Shows the alarm's set time, not the current time, zero-padded, so 7:05 becomes "07:05".
		timeView.setText(String.format("%1$02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":"
				+ String.format("%1$02d", calendar.get(Calendar.MINUTE)));
		LogUtil.log("闹钟结束");
		}catch (Exception e) {
			e.printStackTrace();
			StringWriter buff = new StringWriter();
			e.printStackTrace(new PrintWriter(buff, true));
			LogUtil.log(buff.toString());
		}
		
		// Registered outside the try, so onDestroy's unregisterReceiver has a receiver to remove
		// even when setup failed.
		IntentFilter screenOffFilter = new IntentFilter();
		screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver( screenOffReceiver, screenOffFilter );
	
	}

	// 屏幕关闭时重新打开提醒界面
	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive( Context context, Intent intent )  {
	        String action = intent.getAction();
	        // When the screen turns off, this alert is started again so it returns to the front.
	        // NEW_TASK is set on the launch intent; REORDER_TO_FRONT brings back this running alert
	        // instead of a new one without the "alarm" extra.
	        if (action.equals(Intent.ACTION_SCREEN_OFF))
	        {
	            Intent i = new Intent(context, AlarmAlertActivity.class);
	            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	            context.startActivity(i);
	            
	        }
	    }
	    };

	/**
	 * Returns the largest _id in the WoWo table, or 0 when the cursor has no row. Each call opens
	 * and closes its own helper connection.
	 */
	public int getLastId(){
		int id = 0;
		SQLiteOpenHelper dbHelper = new AppDatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("WoWo", new String[]{"max(_id)"}, null, null,null,null,null);
		if(cursor.moveToNext()){
			id = cursor.getInt(0);
		}
		
		cursor.close();
		db.close();
		return id;
	}
	
	/**
	 * Inserts one (id, delayMillis) row into delayInfo by column position, so the values must
	 * match the table's column order. The values are bound as parameters rather than spliced into
	 * the SQL.
	 */
	public void saveDelay(int id,int delayMillis){
		SQLiteOpenHelper sqLiteOpenHelper = new AppDatabaseHelper(this);
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		 db.execSQL(
	                "insert into delayInfo values(?,?)",
	                new Object[]{id,delayMillis});
		 db.close();
	}
	
	/**
	 * Stops WakeUpService, then silences sound and vibration and detaches the sensor before
	 * releasing the wake lock and restoring the keyguard.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.stopService(new Intent(this, WakeUpService.class));
		// A failure early in onCreate leaves these unset; the lock and receiver are still undone.
		if (alarmPlayer != null) {
			alarmPlayer.stop();
		}
		if (vibrationHelper != null) {
			vibrationHelper.stop();
		}
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		this.wakeLock.release();
		this.keyguardLock.reenableKeyguard();
		LogUtil.log("电源关闭");
		// Posted after the locks are released, so the handler's follow-up runs with the keyguard
		// back in place.
		sendStateMessage();
		unregisterReceiver(screenOffReceiver);
	}
	/**
	 * A shake is any reading above 10 m/s² on the X or Y axis. Gravity alone is about 9.8, so a
	 * device lying flat does not trigger it. Every qualifying event fires the repeat listener
	 * again while shake-to-delay is on, and then marks the delay flag.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {

		int sensorType = event.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {

			if ((Math.abs(values[0]) > 10 || Math.abs(values[1]) > 10)&&alarm.isShakeToDelay()) {

				repeatListener.onClick(repeatButton);
				alarm.setDelayFlag(1);
			}
		}
	}
}
