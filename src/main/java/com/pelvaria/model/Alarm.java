package com.pelvaria.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One row of table WoWo (or history). It travels between screens in the "alarm" extra.
 * ringtone is stored as "name|path". type: 0 form 1, 1 date form 2, 2 countdown form 3.
 * repeatType: 0 repeats, 1 is switched off after ringing, 2 is left as is. repeatMode holds
 * the chosen weekdays, one bit per weekNames item (bit 0 每天, bits 1 to 7 Monday to Sunday);
 * 0 is a one-time alarm.
 */
public class Alarm implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private Calendar calendar;
	private Boolean on;
	private String label;
	private String ringtone;
	private Boolean vibrate;
	/** 稍后提醒的秒数 */
	private int delaySeconds;
	private int repeatType;
	private int repeatMode;
	private int type;
	private Boolean shakeToDelay;
	/** 1 once the alarm was snoozed by a shake */
	private int delayFlag;

	public Alarm(Calendar calendar, Boolean on, String label, String ringtone,
			Boolean vibrate, int delaySeconds, int repeatType, int repeatMode,
			int type, Boolean shakeToDelay) {
		this.calendar = calendar;
		this.on = on;
		this.label = label;
		this.ringtone = ringtone;
		this.vibrate = vibrate;
		this.delaySeconds = delaySeconds;
		this.repeatType = repeatType;
		this.repeatMode = repeatMode;
		this.type = type;
		this.shakeToDelay = shakeToDelay;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public Boolean isEnabled() {
		return on;
	}

	public void setOn(Boolean on) {
		this.on = on;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getRingtone() {
		return ringtone;
	}

	public boolean isVibrate() {
		return vibrate.booleanValue();
	}

	public int getDelaySeconds() {
		return delaySeconds;
	}

	public int getRepeatType() {
		return repeatType;
	}

	public int getRepeatMode() {
		return repeatMode;
	}

	public int getType() {
		return type;
	}

	public boolean isShakeToDelay() {
		return shakeToDelay.booleanValue();
	}

	/**
	 * The hour of day, 0 to 23.
	 */
	public int getHourOfDay() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public void setDelayFlag(int delayFlag) {
		this.delayFlag = delayFlag;
	}
}
