package com.pelvaria.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database. WoWo holds the alarms and history the deleted ones, with the same
 * columns; month is stored 1 to 12. alarmRequest holds the request code of each alarm that is
 * scheduled with AlarmManager.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "alarms";
	private static final int VERSION = 1;

	private static final String ALARM_COLUMNS = "(_id integer primary key autoincrement, label text, year integer, month integer, day integer, hour integer, minute integer, second integer, isOn integer, ringtone text, vibrate integer, delay integer, repeatType integer, repeatMode integer, type integer, shakeToDelay integer)";

	public AppDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table WoWo" + ALARM_COLUMNS);
		db.execSQL("create table history" + ALARM_COLUMNS);
		db.execSQL("create table useSysDate(useSoftDate text)");
		// 稍后提醒: alarm id, delay
		db.execSQL("create table delayInfo(alarmId integer, delay integer)");
		db.execSQL("create table FileDownState(downpath text, state integer)");
		db.execSQL("create table alarmRequest(alarmId integer, requestCode integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
