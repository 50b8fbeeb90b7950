/*
 * Saves a dated alarm when the save button of AlarmSetting2Activity is clicked. The click builds a
 * calendar from the activity's year, month and day wheels and rejects any time not in the future.
 * It then applies the repeat mode, stores the alarm through AlarmDatabase, writes a "clocks"
 * record, refreshes the alarms, warns when the system stream is muted, clears the tips flag and
 * finishes with RESULT_OK. The activity's fields are read directly at click time, so its wheels
 * and alarm settings must already be set up.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.model.Alarm;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AlarmDatabase;
import com.android.content.ShortcutHelper;

import java.util.Calendar;

class AlarmSetting2SaveListener implements android.view.View.OnClickListener {

	/**
	 * The activity whose wheels, alarm settings and settingsManager are read and which is finished
	 * after a successful save.
	 */
	final AlarmSetting2Activity p ;
	
	/*package*/AlarmSetting2SaveListener(AlarmSetting2Activity p){
		this.p = p;
	}
	
	
	@Override
	public void onClick(View v) {
		Calendar now = Calendar.getInstance();
		Calendar alarmTime=null;
		if(p.alarmCalendar!=null){
			 // When alarmCalendar holds a time of day, its hour and minute are joined to the wheel
			 // date. The wheel indexes are offset to year index plus 1935 and to one-based month
			 // and day numbers.
			 alarmTime = ActivityHelper.toCalendar(p.yearWheel.getCurrentItem()+1935, p.monthWheel.getCurrentItem()+1, p.dayWheel.getCurrentItem()+1,p.alarmCalendar.get(Calendar.HOUR_OF_DAY),p.alarmCalendar.get(Calendar.MINUTE));
		}else{
			 // Without alarmCalendar only the date from the wheels is used.
			 alarmTime = ActivityHelper.toDateCalendar(p.yearWheel.getCurrentItem()+1935, p.monthWheel.getCurrentItem()+1, p.dayWheel.getCurrentItem()+1);
		}
		// Zero or less keeps the screen open with an error toast.
		long millisUntilAlarm = alarmTime.getTimeInMillis() - now.getTimeInMillis();
		if(millisUntilAlarm>0){
			// A nonzero repeatMode swaps the picked time for the next repeat time before saving.
			// The future check above applied to the picked time, not to this result.
			if (p.repeatMode != 0) {
				alarmTime = ActivityHelper.nextRepeatTime(alarmTime, p.repeatMode);
			}
			Alarm alarm = p.buildAlarm(alarmTime);
		    ContentValues cv = AlarmDatabase.toContentValues(alarm);
			AlarmDatabase.insert(p,cv);

	        String str = ActivityHelper.describeTime(alarmTime, 2); 
		    Toast.makeText(p, "闹钟设置为距当前"+str, Toast.LENGTH_SHORT).show();
		    // The ring volume in percent: ringVolume 6 of maxRingVolume 15 gives 40.
		    p.settingsManager.putRecord("clocks", p.settingsManager.getRecordPrefix(p,"3")+"-"+p.ringVolume*100/p.maxRingVolume+"-"+"3"+"-"+p.settingsManager.getTypeCode(p.alarmType));
	        ActivityHelper.refreshAlarms(p);
	        // The counter is bumped only when ShortcutHelper reports a nonzero timestamp.
	        if (0L != ShortcutHelper.getTimestamp(p)) { p.settingsManager.updateCount(p,1); }
			AudioManager audioManager = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
			 if(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)==0){
				   Toast.makeText(p,"手机已开启静音，你可能无法收到提醒", Toast.LENGTH_LONG).show(); 
			   }
			 SharedPreferences settings = p.getSharedPreferences("tips_ti",Context.MODE_PRIVATE);
			 SharedPreferences.Editor editor = settings.edit();
			 // False under "tips_tittle" in "tips_ti" is what WoWoDeskClockActivity.onResume reads
			 // to hide its four tip images. commit writes synchronously, so the flag is stored
			 // before finish.
			 editor.putBoolean("tips_tittle", false);
			 editor.commit();
	        // A caller checking for RESULT_OK, as WoWoDeskClockActivity.onActivityResult does,
	        // reloads its alarm list.
	        p.setResult(Activity.RESULT_OK);
	        p.finish();
		}else{
			Toast.makeText(p, "时间错误，请重新输入正确闹钟时间", Toast.LENGTH_LONG).show();
		}
	}

}
