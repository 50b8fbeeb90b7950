/*
 * Converts alarms between Alarm objects and WoWo rows, and records in alarmRequest which alarms
 * are scheduled with AlarmManager. Each database method opens its own connection through
 * AppDatabaseHelper and closes it before returning. ActivityHelper.refreshAlarms calls cancelAlarm
 * and then clearRequest for every stored code. Only after that does it schedule each alarm with
 * wakeUpIntent and record it through saveRequest.
 */
package com.pelvaria.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.pelvaria.db.AppDatabaseHelper;
import com.pelvaria.model.Alarm;
import com.pelvaria.service.WakeUpService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The alarm store over table WoWo, and the request codes of the alarms scheduled with
 * AlarmManager (table alarmRequest). An alarm's request code is its _id.
 */
public class AlarmDatabase {

	/**
	 * Every column but _id; the month is stored 1 to 12.
	 */
	public static ContentValues toContentValues(Alarm alarm) {
		Calendar cal = alarm.getCalendar();
		ContentValues values = new ContentValues();
		values.put("label", alarm.getLabel());
		values.put("year", cal.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so March (2) is stored as 3, and toAlarm subtracts the 1
		// again.
		values.put("month", cal.get(Calendar.MONTH) + 1);
		values.put("day", cal.get(Calendar.DAY_OF_MONTH));
		values.put("hour", cal.get(Calendar.HOUR_OF_DAY));
		values.put("minute", cal.get(Calendar.MINUTE));
		values.put("second", cal.get(Calendar.SECOND));
		// Booleans are bound as 1 or 0, which is why toAlarm tests getInt against 0 and the
		// queries filter on isOn=1.
		values.put("isOn", alarm.isEnabled());
		values.put("ringtone", alarm.getRingtone());
		values.put("vibrate", alarm.isVibrate());
		values.put("delay", alarm.getDelaySeconds());
		values.put("repeatType", alarm.getRepeatType());
		values.put("repeatMode", alarm.getRepeatMode());
		values.put("type", alarm.getType());
		values.put("shakeToDelay", alarm.isShakeToDelay());
		return values;
	}

	/**
	 * Reads the row under the cursor.
	 */
	static Alarm toAlarm(Cursor cursor) {
		Calendar cal = Calendar.getInstance();
		// clear resets every field, so the milliseconds, which are never set here, are 0 instead
		// of the current time's.
		cal.clear();
		cal.set(cursor.getInt(cursor.getColumnIndex("year")),
				cursor.getInt(cursor.getColumnIndex("month")) - 1,
				cursor.getInt(cursor.getColumnIndex("day")),
				cursor.getInt(cursor.getColumnIndex("hour")),
				cursor.getInt(cursor.getColumnIndex("minute")),
				cursor.getInt(cursor.getColumnIndex("second")));
		// The arguments must stay in the Alarm constructor's order; columns are found by name, so
		// their order in the table does not matter.
		Alarm alarm = new Alarm(cal,
				Boolean.valueOf(cursor.getInt(cursor.getColumnIndex("isOn")) != 0),
				cursor.getString(cursor.getColumnIndex("label")),
				cursor.getString(cursor.getColumnIndex("ringtone")),
				Boolean.valueOf(cursor.getInt(cursor.getColumnIndex("vibrate")) != 0),
				cursor.getInt(cursor.getColumnIndex("delay")),
				cursor.getInt(cursor.getColumnIndex("repeatType")),
				cursor.getInt(cursor.getColumnIndex("repeatMode")),
				cursor.getInt(cursor.getColumnIndex("type")),
				Boolean.valueOf(cursor.getInt(cursor.getColumnIndex("shakeToDelay")) != 0));
		alarm.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		return alarm;
	}

	/**
	 * Returns the new alarm's _id.
	 */
	public static int insert(Context context, ContentValues values) {
		SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
		long id = db.insert("WoWo", null, values);
		db.close();
		// insert returns the new row id, or -1 when the row could not be inserted; the long is
		// narrowed to int.
		return (int) id;
	}

	public static void updateAlarm(Context context, ContentValues values, int id) {
		SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
		db.update("WoWo", values, "_id=?", new String[] { String.valueOf(id) });
		db.close();
	}

	/**
	 * Moves the row from table from to table to, where it gets a new _id.
	 */
	public static void deleteAlarm(Context context, int id, String from, String to) {
		SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
		String[] args = new String[] { String.valueOf(id) };
		Cursor cursor = db.query(from, null, "_id=?", args, null, null, null);
		if (cursor.moveToNext()) {
			ContentValues values = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(cursor, values);
			// Dropping _id lets the destination table assign its own key instead of clashing with
			// its existing rows.
			values.remove("_id");
			db.insert(to, null, values);
		}
		cursor.close();
		// The delete runs even when no row was copied; with no matching row, both steps do
		// nothing.
		db.delete(from, "_id=?", args);
		db.close();
	}

	/**
	 * 0 when the alarm is not scheduled.
	 */
	public static int getRequestCode(int id, Context context) {
		int code = 0;
		SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
		Cursor cursor = db.rawQuery("select requestCode from alarmRequest where alarmId=?",
				new String[] { String.valueOf(id) });
		if (cursor.moveToNext()) {
			code = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return code;
	}

	public static List getRequestCodes(Context context) {
		List codes = new ArrayList();
		SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
		Cursor cursor = db.rawQuery("select requestCode from alarmRequest", null);
		while (cursor.moveToNext()) {
			codes.add(Integer.valueOf(cursor.getInt(0)));
		}
		cursor.close();
		db.close();
		return codes;
	}

	static void saveRequest(int id, int requestCode, Context context) {
		SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
		// Each call adds a row; refreshAlarms clears every stored code before it saves again.
		db.execSQL("insert into alarmRequest(alarmId, requestCode) values(?,?)",
				new Object[] { id, requestCode });
		db.close();
	}

	/**
	 * The PendingIntent that starts WakeUpService with the alarm in extra "alarm". Only the
	 * request code tells two of them apart.
	 */
	static PendingIntent wakeUpIntent(Context context, int requestCode, Alarm alarm) {
		Intent intent = new Intent(context, WakeUpService.class);
		intent.putExtra("alarm", alarm);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
		// rescheduled alarm carries its latest values.
		return PendingIntent.getService(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void cancelAlarm(int requestCode, Context context) {
		// Extras take no part in PendingIntent matching, so a null alarm still finds the one
		// scheduled under this request code.
		PendingIntent pendingIntent = wakeUpIntent(context, requestCode, null);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		// Cancelling the PendingIntent itself drops it from the system, so a later wakeUpIntent
		// creates a new one.
		pendingIntent.cancel();
	}

	public static void clearRequest(int requestCode, Context context) {
		SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
		db.delete("alarmRequest", "requestCode=?", new String[] { String.valueOf(requestCode) });
		db.close();
	}
}
