package com.pelvaria.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.provider.Settings;

import com.pelvaria.db.AppDatabaseHelper;

import java.util.Date;

/**
 * The app's preferences (file "ttclock_settings"). The settings string
 * "state|silent|vibrate|timer_backup|install", e.g. "3|0|1|0|20120501", is followed by
 * "&" and the default ringtone's path when read. getInstance() without a context keeps the
 * context given to getInstance(Context) before.
 */
public class AppPrefs {

	private static final String PREFS_NAME = "ttclock_settings";
	private static final String[] FIELDS = { "state", "silent", "vibrate", "timer_backup", "install" };
	private static final String DEFAULT_RINGTONE_PATH = "/system/media/audio/alarms/Beep.ogg";
	private static final String DEFAULT_RINGTONE_NAME = "Beep";
	/** The alarm types of the add popup, in its order */
	private static final String[] TYPES = { "自定义", "生日", "会议", "备忘", "起床", "倒计时" };

	private static AppPrefs instance = new AppPrefs();
	private Context context;

	public static AppPrefs getInstance() {
		return instance;
	}

	public static AppPrefs getInstance(Context context) {
		instance.context = context;
		return instance;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * null until MainTabHostActivity stores it on the first start.
	 */
	public String getSettings() {
		String settings = prefs(context).getString("settings", null);
		if (settings == null) {
			return null;
		}
		return settings + "&" + getRingtonePath();
	}

	/**
	 * Stores the settings string; a ringtone path after '&' is not kept, getSettings adds the
	 * current one.
	 */
	public void setUseInfo(String settings) {
		int pos = settings.indexOf("&");
		if (pos >= 0) {
			settings = settings.substring(0, pos);
		}
		putString("settings", settings);
	}

	/**
	 * The field of the settings string in buffer, e.g. ("silent", "3|0|1|0|x") gives "0".
	 */
	public String getValue(String name, StringBuffer buffer) {
		String[] values = buffer.toString().split("\\|");
		for (int i = 0; i < FIELDS.length; i++) {
			if (FIELDS[i].equals(name)) {
				return values[i];
			}
		}
		return null;
	}

	/**
	 * The date of the first start, when the settings string is made.
	 */
	public String getInstallInfo(Context context) {
		return DateFormatter.format("yyyyMMdd", new Date());
	}

	public String getRingtonePath() {
		return prefs(context).getString("ringtone_path", DEFAULT_RINGTONE_PATH);
	}

	public String getRingtoneName() {
		return prefs(context).getString("ringtone_name", DEFAULT_RINGTONE_NAME);
	}

	public void setDefaultRingtone(String path, String name) {
		prefs(context).edit().putString("ringtone_path", path).putString("ringtone_name", name).commit();
	}

	/**
	 * Appends a usage record to those kept under key, separated by ','.
	 */
	public void putRecord(String key, String record) {
		String records = prefs(context).getString(key, null);
		putString(key, records == null ? record : records + "," + record);
	}

	public String getClientId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The next number of the records with this code: 1, 2, ...
	 */
	public int getRecordPrefix(Context context, String code) {
		int number = prefs(context).getInt("record_" + code, 0) + 1;
		prefs(context).edit().putInt("record_" + code, number).commit();
		return number;
	}

	/**
	 * 1 to 6 in the order of the add popup; 0 for another type.
	 */
	public int getTypeCode(String type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(type)) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * Adds n to the count of saved alarms.
	 */
	public void updateCount(Context context, int n) {
		prefs(context).edit().putInt("count", prefs(context).getInt("count", 0) + n).commit();
	}

	/**
	 * The alarm stream's volume in percent of its maximum.
	 */
	public int getVolumePercent(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.getStreamVolume(AudioManager.STREAM_ALARM) * 100
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
	}

	/**
	 * The label of alarm id in WoWo, "" when there is none.
	 */
	public String getAlarmName(int id) {
		String name = "";
		SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
		Cursor cursor = db.rawQuery("select label from WoWo where _id=?", new String[] { String.valueOf(id) });
		if (cursor.moveToNext()) {
			name = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return name;
	}
}
