package com.pelvaria.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvaria.db.AppDatabaseHelper;
import com.pelvaria.model.Alarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Helpers shared by the alarm screens: reading alarms, dates and their texts, the repeat days,
 * and scheduling the enabled alarms with AlarmManager.
 * <p>
 * repeatMode holds one bit per item of AlarmSetting1Activity's weekNames: bit 0 is 每天 and bits
 * 1 to 7 are Monday to Sunday, so Monday and Wednesday give (1 << 1) | (1 << 3) = 10. A repeat
 * mode of 0 is a one-time alarm.
 */
public class ActivityHelper {

	private static final String[] DAY_NAMES = { "每天", "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	public static Calendar currentCalendar() {
		return Calendar.getInstance();
	}

	/**
	 * month is 1 to 12; the time is 00:00:00.
	 */
	public static Calendar toDateCalendar(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day);
		return cal;
	}

	public static Calendar toCalendar(int year, int month, int day, int hour, int minute) {
		Calendar cal = toDateCalendar(year, month, day);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		return cal;
	}

	public static Calendar calendarAfterSeconds(int seconds) {
		Calendar cal = currentCalendar();
		cal.add(Calendar.SECOND, seconds);
		return cal;
	}

	/**
	 * The hours (unit 1), minutes (2) or seconds (3) part of a span of millis.
	 */
	public static int diff(long millis, int unit) {
		if (unit == 1) {
			return (int) (millis / 3600000L);
		} else if (unit == 2) {
			return (int) (millis / 60000L % 60);
		}
		return (int) (millis / 1000L % 60);
	}

	public static String formatDate(Calendar cal, String pattern) {
		return DateFormatter.format(pattern, cal.getTime());
	}

	/**
	 * 凌晨 before hour dawn, then 上午 until noon and 下午 after it.
	 */
	public static String formatAmPm(int hourOfDay, int dawn) {
		if (hourOfDay < dawn) {
			return "凌晨";
		}
		return hourOfDay < 12 ? "上午" : "下午";
	}

	/**
	 * what 1: the day, as 今天, 明天 or the date. Otherwise the time left from now, e.g.
	 * "1天2小时5分钟".
	 */
	public static String describeTime(Calendar cal, int what) {
		Calendar now = currentCalendar();
		if (what == 1) {
			Calendar day = toDateCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
			for (int i = 0; i < 2; i++) {
				if (day.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
						&& day.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
					return i == 0 ? "今天" : "明天";
				}
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			return formatDate(cal, "MM月dd日");
		}
		long minutes = (cal.getTimeInMillis() - now.getTimeInMillis()) / 60000L;
		StringBuilder sb = new StringBuilder();
		if (minutes >= 24 * 60) {
			sb.append(minutes / (24 * 60)).append("天");
		}
		if (minutes % (24 * 60) >= 60) {
			sb.append(minutes % (24 * 60) / 60).append("小时");
		}
		sb.append(minutes % 60).append("分钟");
		return sb.toString();
	}

	public static String ellipsize(String text, int max) {
		if (text.length() > max) {
			return text.substring(0, max) + "...";
		}
		return text;
	}

	/**
	 * One flag per weekNames item, see the class comment.
	 */
	public static boolean[] toRepeatDays(int repeatMode) {
		boolean[] days = new boolean[8];
		for (int i = 0; i < days.length; i++) {
			days[i] = (repeatMode & (1 << i)) != 0;
		}
		return days;
	}

	/**
	 * "每天", the chosen days as "周一 周三", or "" for a one-time alarm.
	 */
	public static String formatDaysOfWeek(int repeatMode) {
		if ((repeatMode & 1) != 0) {
			return DAY_NAMES[0];
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < DAY_NAMES.length; i++) {
			if ((repeatMode & (1 << i)) != 0) {
				if (sb.length() > 0) {
					sb.append(" ");
				}
				sb.append(DAY_NAMES[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * The first moment after now at hour and minute; cal is not changed.
	 */
	public static Calendar nextTime(Calendar cal, int hour, int minute) {
		Calendar now = currentCalendar();
		Calendar next = (Calendar) cal.clone();
		next.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
		next.set(Calendar.MILLISECOND, 0);
		if (!next.after(now)) {
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		return next;
	}

	/**
	 * The first moment after now at cal's hour and minute on a day of repeatMode; cal itself when
	 * repeatMode is 0. cal is not changed.
	 */
	public static Calendar nextRepeatTime(Calendar cal, int repeatMode) {
		if (repeatMode == 0) {
			return cal;
		}
		Calendar now = currentCalendar();
		Calendar next = (Calendar) cal.clone();
		next.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		for (int i = 0; i <= 7; i++) {
			// Calendar counts Sunday 1 to Saturday 7; weekNames counts Monday 1 to Sunday 7.
			int day = (next.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
			if (next.after(now) && ((repeatMode & 1) != 0 || (repeatMode & (1 << day)) != 0)) {
				return next;
			}
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		return next;
	}

	/**
	 * Alarms of table table (WoWo or history), on ones first; with onlyEnabled only those that
	 * are on.
	 */
	public static List queryAlarms(Context context, boolean onlyEnabled, String table) {
		List alarms = new ArrayList();
		SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
		Cursor cursor = db.query(table, null, onlyEnabled ? "isOn=1" : null, null, null, null, "isOn desc, _id");
		while (cursor.moveToNext()) {
			alarms.add(AlarmDatabase.toAlarm(cursor));
		}
		cursor.close();
		db.close();
		return alarms;
	}

	/**
	 * Cancels every alarm scheduled before, then schedules each enabled alarm of WoWo at its next
	 * occurrence. A one-time alarm whose time has passed is not scheduled. Last, the status-bar
	 * reminder is shown or hidden by the stored state.
	 */
	public static void refreshAlarms(Context context) {
		List codes = AlarmDatabase.getRequestCodes(context);
		for (int i = 0; i < codes.size(); i++) {
			int code = ((Integer) codes.get(i)).intValue();
			AlarmDatabase.cancelAlarm(code, context);
			AlarmDatabase.clearRequest(code, context);
		}
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar now = currentCalendar();
		List alarms = queryAlarms(context, true, "WoWo");
		for (int i = 0; i < alarms.size(); i++) {
			Alarm alarm = (Alarm) alarms.get(i);
			Calendar time = nextRepeatTime(alarm.getCalendar(), alarm.getRepeatMode());
			if (time.after(now)) {
				alarm.setCalendar(time);
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
						AlarmDatabase.wakeUpIntent(context, alarm.getId(), alarm));
				AlarmDatabase.saveRequest(alarm.getId(), alarm.getId(), context);
			}
		}
		AppPrefs prefs = AppPrefs.getInstance(context);
		ReminderManager.getInstance().setContext(context);
		ReminderManager.getInstance().applyState(Integer.parseInt(prefs.getValue("state", new StringBuffer(prefs.getSettings()))));
	}

	/**
	 * Schedules the stored alarms when the app starts.
	 */
	public static void init(Activity activity) {
		refreshAlarms(activity);
	}
}
