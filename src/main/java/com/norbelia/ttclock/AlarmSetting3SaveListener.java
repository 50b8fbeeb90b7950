/*
 * Saves a countdown alarm when AlarmSetting3Activity's add button is clicked. The hour, minute and
 * second wheels become a total number of seconds, and ActivityHelper turns that into a calendar
 * that far ahead of now. The alarm is then built, inserted through AlarmDatabase, logged as a
 * "clocks" record and picked up by refreshAlarms before the activity finishes with RESULT_OK.
 * There is no future-time check as in the date-based save, so a zero duration is saved as well.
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

class AlarmSetting3SaveListener implements android.view.View.OnClickListener {
	final AlarmSetting3Activity p ;
	
	/*package*/AlarmSetting3SaveListener(AlarmSetting3Activity p){
		this.p = p;
	}
	
	@Override
	public void onClick(View v) {
		// Disabling the button first keeps a second tap from inserting a duplicate alarm before
		// finish takes effect. It is not re-enabled, since this method always ends in finish.
		p.addAlarmButton.setEnabled(false);	
	        	 int hour = p.hourWheel.getCurrentItem();
	             int minute =p.minuteWheel.getCurrentItem();
	             int second = p.secondWheel.getCurrentItem();
	             // Wheel indexes are used directly as counts: 1 h, 30 min and 15 s give 3600 +
	             // 1800 + 15 = 5415 seconds.
	             int sec = hour*3600+minute*60+second;
	             Calendar calendar = ActivityHelper.calendarAfterSeconds(sec);
	             Alarm alarm  = p.buildAlarm(calendar);
		    	 ContentValues cv = AlarmDatabase.toContentValues(alarm);
		           AlarmDatabase.insert(p,cv);
		           String str = ActivityHelper.describeTime(calendar, 2); 
		           Toast.makeText(p, "闹钟设置为距当前"+str, Toast.LENGTH_SHORT).show();
		           // The volume part of this record comes from settingsManager.getVolumePercent,
		           // not from the activity's own volume fields.
		           p.settingsManager.putRecord("clocks", p.settingsManager.getRecordPrefix(p,"3")+"-"+p.settingsManager.getVolumePercent(p)+"-"+"3"+"-"+p.settingsManager.getTypeCode(p.alarmType));
		           ActivityHelper.refreshAlarms(p);
		           if (0L != ShortcutHelper.getTimestamp(p)) { p.settingsManager.updateCount(p,1); }
		       	   AudioManager audioManager = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
	      		 if(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)==0){
	      			   Toast.makeText(p, "手机已开启静音，你可能无法收到提醒", Toast.LENGTH_LONG).show(); 
	      		   }
	      		 SharedPreferences settings = p.getSharedPreferences("tips_ti",Context.MODE_PRIVATE);
   			    SharedPreferences.Editor editor = settings.edit();
   			    // The same false "tips_tittle" flag that makes the main screen hide its tips on
   			    // resume.
   			    editor.putBoolean("tips_tittle", false);
   			    editor.commit();
	               p.setResult(Activity.RESULT_OK);
	               p.finish();
	}

}
