/*
 * Edits an alarm's time, label, ringtone, vibration, shake-to-delay, snooze interval, volume and
 * date. Intent mode 1 starts a new alarm of the given type with AddAlarmListener; mode 2 loads the
 * serialized alarm and wires SaveAlarmListener. onCreate builds the hour and minute wheels, fills
 * the form, and then registers a receiver for the WOWORINGTONE_SET broadcast. The package-visible
 * fields hold the form state, and buildAlarm assembles an Alarm from them. The ringtone player
 * created in setupViews is stopped in onDestroy.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

public class AlarmSetting1Activity extends Activity {
    private EditText labelEdit;
    private RadioButton oneTimeButton;
    RingtonePlayer player;
    private LinearLayout yearLayout;
    private TextView moreText;
    LinearLayout extraLayout;
    LinearLayout alarm2Layout;
    private CheckBox vibrateBox;
    private CheckBox shakeBox;
    private Button addButton;
    private Button closeButton;
    private LinearLayout ringtoneLayout;
    private LinearLayout delayLayout;
    private MSeekBar soundSeekBar;
    private RadioButton customButton;
    TextView repeatText;
    TextView delayText;
    /**
     * Eight slots, the same count as weekNames (every day, then Monday to Sunday). Mode 2 replaces
     * the array with toRepeatDays(repeatMode).
     */
    boolean[] repeatDays = new boolean[8];
    WheelView hourWheel;
    WheelView minuteWheel;
    TextView ringtoneText;
    String type;
    Calendar calendar;
    String[] weekNames = {"每天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期天"};
    /**
     * 0 means no repeat: buildAlarm then passes repeat type 1, and mode 2 checks the one-time
     * button.
     */
    int repeatMode = 0;
    /**
     * Snooze interval in seconds; it is shown in whole minutes, so 300 displays as "5分钟".
     */
    int delaySeconds = 5 * 60;
    int maxDelaySeconds = 10 * 60;
    String[] delayNames = {"5分钟", "10分钟", "15分钟", "20分钟", "25分钟", "30分钟"};
    int selectedDelay = 0;
    Alarm alarm;
    private RingtoneSetReceiver ringtoneReceiver;
    int maxRingVolume;
    int ringVolume;
    /**
     * Kept as "name|path"; mode 1 builds it from the saved default ringtone name and path.
     */
    String ringtoneUri = "";
    AppPrefs prefs = AppPrefs.getInstance();

  

    /**
     * Creates an enabled alarm from the form. A repeatMode of 0 becomes repeat type 1, which
     * AlarmAlertActivity switches off after one firing. Any other mode becomes type 0, which is
     * moved to its next occurrence.
     */
    final Alarm buildAlarm(Calendar calendar) {
        return new Alarm(calendar, Boolean.valueOf(true),
                this.labelEdit.getText().toString(), this.ringtoneUri,
                Boolean.valueOf(this.vibrateBox.isChecked()), this.delaySeconds,
                repeatMode != 0 ? 0 : 1, repeatMode, 0,
                Boolean.valueOf(this.shakeBox.isChecked()));
    }

    private void setupViews() {
        initViews();
        player = new RingtonePlayer(AlarmSetting1Activity.this, new MediaPlayer());
        Intent intent = getIntent();

        // Defaults to -1 when the extra is absent. Then neither branch runs, and only the shared
        // listeners below are wired.
        int settingMode = intent.getIntExtra("mode", -1);

        if (1 == settingMode) {
            type = intent.getStringExtra("type");
            // A new alarm starts at the current date and time, shown on both wheels and in the
            // date line.
            Calendar calendar = ActivityHelper.currentCalendar();
            this.calendar = calendar;
            this.hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
            this.minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
            ringtoneText.setText(this.prefs.getRingtoneName());
            ringtoneUri = this.prefs.getRingtoneName() + "|" + this.prefs.getRingtonePath();
            labelEdit.setText(type);
            // Puts the cursor after the prefilled type label.
            labelEdit.setSelection(labelEdit.getText().toString().length());
            addButton.setOnClickListener((new AddAlarmListener(this)));
            repeatText.setText(ActivityHelper.formatDate(calendar,
                    "yyyy年" + "MM月" + "dd日" + " EE"));
            // The custom category shows the extra settings block and hides the add_alarm2 layout.
            if (type.equals("自定义")) {
                extraLayout.setVisibility(View.VISIBLE);
                alarm2Layout.setVisibility(View.GONE);
            }
        } else if (2 == settingMode) {
            // The stored alarm is copied into the form fields first, so the shared code below
            // shows its snooze time and saving keeps its ringtone and repeat mode.
            alarm = (Alarm) intent.getSerializableExtra("alarm");
            repeatMode = alarm.getRepeatMode();
            repeatDays = ActivityHelper.toRepeatDays(repeatMode);
            delaySeconds = alarm.getDelaySeconds();
            ringtoneUri = alarm.getRingtone();
            calendar = alarm.getCalendar();
            this.hourWheel
                    .setCurrentItem(alarm.getCalendar().get(Calendar.HOUR_OF_DAY));
            this.minuteWheel.setCurrentItem(alarm.getCalendar().get(Calendar.MINUTE));
            this.vibrateBox.setChecked(alarm.isVibrate());
            // Only mode 2 attaches a vibrate-change listener; in mode 1 buildAlarm just reads the
            // box's state.
            this.vibrateBox.setOnCheckedChangeListener(new VibrateChangeListener(this));
            this.shakeBox.setChecked(alarm.isShakeToDelay());
            if (repeatMode == 0) {
                oneTimeButton.setChecked(true);// 设置重复方式
            } else {

                customButton.setChecked(true);
            }
            repeatText.setText(ActivityHelper.formatDate(alarm.getCalendar(),
                    "yyyy年" + "MM月" + "dd日" + " EE"));
            labelEdit.setText(alarm.getLabel());
            labelEdit.setSelection(alarm.getLabel().length());
            ringtoneText.setText(RingtonePlayer.getRingtoneName(alarm
                    .getRingtone()));
            addButton.setOnClickListener((new SaveAlarmListener(this)));
        }
            // Integer division: 300 s shows as 5, and 90 s would show as 1.
            delayText.setText(delaySeconds / 60 + "分钟");
            delayText.setOnClickListener(new DelayTimeListener(this));
        
           
        ringtoneText.setOnClickListener(new RingtonePickListener(this, 1)); 
        closeButton.setOnClickListener(new CloseSettingListener(this));
        customButton.setOnClickListener(new CustomRepeatListener(this));
        oneTimeButton.setOnClickListener(new OneTimeRepeatListener(this));
        // The ringtone text and its whole row both open the same RingtonePickListener.
        ringtoneLayout.setOnClickListener(new RingtonePickListener(this, 1));
        this.delayLayout.setOnClickListener(new DelayTimeListener(this));
        // The seek bar runs from 0 to the player's maximum volume and starts at its current
        // volume, so each position is one volume step.
        this.maxRingVolume = player.getMaxVolume();
        ringVolume = player.getVolume();
        soundSeekBar.setMax(maxRingVolume);
        soundSeekBar.setProgress(ringVolume);
        soundSeekBar.setOnSeekBarChangeListener((new VolumeSeekListener(this)));
        yearLayout.setOnClickListener(new DatePickListener(this));
    }

   


    /**
     * Hours cycle from 0 to 23 and minutes from 0 to 59, both zero-padded, and one
     * TimeWheelListener watches both wheels. onCreate calls this before setupViews positions the
     * wheels.
     */
    public void initWheels() {
        WheelView hours = (WheelView) findViewById(R.id.alarmHour1);
        WheelRange hourRange = new WheelRange(0, 23, "%02d");
        hours.setAdapter(hourRange);
        hours.setLabel("时");
        hours.setCyclic(true);

        WheelView mins = (WheelView) findViewById(R.id.alarmMinute1);
        WheelRange minuteRange = new WheelRange(0, 59, "%02d");
        mins.setAdapter(minuteRange);
        mins.setLabel("分");
        mins.setCyclic(true);

        TimeWheelListener listener = new TimeWheelListener(this);
        hours.addScrollListener(listener);
        mins.addScrollListener(listener);
    }

    /**
     * Every id comes from add_alarm1, so setContentView must already have run. The wheels are
     * looked up again here for setupViews.
     */
    public void initViews() {
        // 标签
        this.labelEdit = ((EditText) findViewById(R.id.alarmLaber));
        this.hourWheel = ((WheelView) findViewById(R.id.alarmHour1));
        this.minuteWheel = ((WheelView) findViewById(R.id.alarmMinute1));

        this.oneTimeButton = ((RadioButton) findViewById(R.id.alarmOne));
        this.customButton = ((RadioButton) findViewById(R.id.alarmziding));
        this.repeatText = ((TextView) findViewById(R.id.Textrepeat));
        this.delayText = ((TextView) findViewById(R.id.delayTimeTV));
        this.ringtoneText = ((TextView) findViewById(R.id.ringtoneSettingTV));
        this.addButton = ((Button) findViewById(R.id.butAddAlarm));
        this.closeButton = ((Button) findViewById(R.id.butClose));
        this.vibrateBox = ((CheckBox) findViewById(R.id.alarmvibrateTB));
        this.shakeBox = ((CheckBox) findViewById(R.id.shakeToDelayTB));
        this.ringtoneLayout = ((LinearLayout) findViewById(R.id.RingtoneLayout));
        this.delayLayout = ((LinearLayout) findViewById(R.id.DelayLayout));
        this.soundSeekBar = ((MSeekBar) findViewById(R.id.sound));
        this.moreText = (TextView) findViewById(R.id.gengdou);
        this.extraLayout = (LinearLayout) findViewById(R.id.lineargeng);
        this.alarm2Layout = (LinearLayout) findViewById(R.id.add_alarm2);
        this.yearLayout = (LinearLayout) findViewById(R.id.YearM);


    }

    /**
     * A result for request code 1 with RESULT_OK carries the chosen date in the "Calendar" extra.
     * It replaces calendar and refreshes the date line; any other result leaves both unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((1 == requestCode) && (resultCode == RESULT_OK)) {
            this.calendar = (Calendar) data.getSerializableExtra("Calendar");
            repeatText.setText(ActivityHelper.formatDate(this.calendar,
                    "yyyy年" + "MM月" + "dd日" + " EE"));
        }


    }

    /**
     * The order matters: the layout first, then the wheels, then the form, because setupViews
     * positions the wheels and reads the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_alarm1);
        this.initWheels();
        this.setupViews();
        IntentFilter ringtoneFilter = new IntentFilter("WOWORINGTONE_SET");
        // RingtoneSetCallback gets the chosen ringtone through RingtoneSetReceiver; onDestroy
        // unregisters the receiver.
        this.ringtoneReceiver = new RingtoneSetReceiver(new RingtoneSetCallback(this));
        registerReceiver(this.ringtoneReceiver, ringtoneFilter);
        moreText.setOnClickListener(new MoreSettingListener(this));
        // Set after setupViews, so these captions replace the layout's in both modes.
        addButton.setText("确认");
        closeButton.setText("取消");
    }

    /**
     * Stops the player created in setupViews and removes the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        player.stop();
        unregisterReceiver(ringtoneReceiver);

    }

}
