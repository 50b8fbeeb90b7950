/*
 * Follows alarms from saving through ringing to closing. setUp writes the settings string, makes
 * an empty song file passed to Host.playable, and keeps the shadow AlarmManager. save stores a row
 * and refreshes the schedule. ring fires a scheduled alarm, checks that it starts WakeUpService,
 * runs that service and builds the alert screen it starts. close clicks a button and runs the
 * alert down to destroy. The tests then check the player, vibrator, stored row, schedule,
 * notifications and wake lock.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.norbelia.host.Host;
import com.norbelia.uzfuq.R;
import com.pelvaria.model.Alarm;
import com.pelvaria.service.WakeUpService;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AlarmDatabase;
import com.pelvaria.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {
	private Application app;
	private ShadowAlarmManager alarms;
	private String song;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// State 3, silent off, vibrate on.
		AppPrefs.getInstance(app).setUseInfo("3|0|1|0|20250101");
		// An empty file in the app's files directory gives the alarms a real ringtone path, which
		// is handed to Host.playable before any alert plays it.
		File file = new File(app.getFilesDir(), "song.ogg");
		file.createNewFile();
		song = file.getPath();
		Host.playable(song);
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private Alarm alarm(String label, Calendar at, int repeatType, int repeatMode, int type) {
		// Every alarm from here is on, vibrates, snoozes for 300 s and has shake off, with
		// ringtone Song|path. The tests use repeatType 1 for one-time alarms and 0 for weekday
		// ones.
		return new Alarm(at, true, label, "Song|" + song, true, 300, repeatType, repeatMode, type, false);
	}

	/** Saved as the forms save an alarm. */
	private int save(Alarm alarm) {
		int id = AlarmDatabase.insert(app, AlarmDatabase.toContentValues(alarm));
		// The id goes back into the object so stored(alarm.getId()) finds its row. refreshAlarms
		// then schedules from the table, which the schedule counts below rely on.
		alarm.setId(id);
		ActivityHelper.refreshAlarms(app);
		return id;
	}

	/** AlarmManager fires it: its PendingIntent starts WakeUpService, which opens the alert. */
	private ActivityController<AlarmAlertActivity> ring(ScheduledAlarm scheduled) {
		// fireAlarm runs the alarm's PendingIntent, which must start WakeUpService. The service is
		// then run by hand with start id 1 and must start the alert screen, built here through
		// setup.
		alarms.fireAlarm(scheduled);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(WakeUpService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(WakeUpService.class, service).create().startCommand(0, 1);
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmAlertActivity.class.getName(), alert.getComponent().getClassName());
		return Robolectric.buildActivity(AlarmAlertActivity.class, alert).setup();
	}

	private ActivityController<AlarmAlertActivity> ringNow(Alarm alarm) {
		save(alarm);
		// Peek reads the earliest scheduled alarm without taking it off the schedule.
		return ring(alarms.peekNextScheduledAlarm());
	}

	private void close(ActivityController<AlarmAlertActivity> alert, int button) {
		alert.get().findViewById(button).performClick();
		// Runs the alert down to destroy so its release work happens, then idles the main looper
		// for posted messages. The tests check the player, vibrator and wake lock afterwards.
		assertTrue(alert.get().isFinishing());
		alert.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Calendar inMinutes(int minutes) {
		Calendar at = Calendar.getInstance();
		// Clearing seconds and milliseconds makes the time a whole minute, so it compares exactly
		// with trigger times and with the HH:mm the alert shows. inMinutes(0) is the start of the
		// current minute, already reached.
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		at.add(Calendar.MINUTE, minutes);
		return at;
	}

	private Alarm stored(int id) {
		// Returns null when no WoWo row has this id.
		for (Object alarm : ActivityHelper.queryAlarms(app, false, "WoWo")) {
			if (((Alarm) alarm).getId() == id) {
				return (Alarm) alarm;
			}
		}
		return null;
	}

	private static String text(AlarmAlertActivity alert, int id) {
		return ((TextView) alert.findViewById(id)).getText().toString();
	}

	private boolean vibrating() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	/** The status-bar reminder, null when hidden. */
	private Notification reminder() {
		List<Notification> shown = shadowOf((NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Returns only the first notification; the tests expect the reminder to be the only one.
		return shown.isEmpty() ? null : shown.get(0);
	}

	/** Weekday bit of repeatMode: 1 Monday .. 7 Sunday. */
	private static int day(Calendar cal) {
		// Calendar numbers Sunday 1 to Saturday 7. Monday (2) gives 1 << 1 = 2, Saturday (7) gives
		// 1 << 6 = 64, and Sunday gives 1 << 7 = 128.
		int day = cal.get(Calendar.DAY_OF_WEEK);
		return 1 << (day == Calendar.SUNDAY ? 7 : day - 1);
	}

	@Test
	public void savedOneShotIsScheduledRingsWithLabelTimeAndRingtoneAndIsTurnedOff() {
		Calendar at = inMinutes(61);
		int id = save(alarm("起床了", at, 1, 0, 0));
		// Of the three saved, the one five minutes past and the one turned off must not be
		// scheduled, leaving exactly one.
		save(alarm("过去的", inMinutes(-5), 1, 0, 0));
		Alarm off = alarm("关掉", inMinutes(120), 1, 0, 0);
		save(off);
		off.setOn(false); // as the list's switch does
		// Written back disabled and refreshed, so the schedule drops it.
		AlarmDatabase.updateAlarm(app, AlarmDatabase.toContentValues(off), off.getId());
		ActivityHelper.refreshAlarms(app);

		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled.getType());
		assertEquals(at.getTimeInMillis(), scheduled.getTriggerAtMs());
		// At its time, also while the phone idles: set() is inexact on this SDK.
		assertEquals(ShadowAlarmManager.WINDOW_EXACT, scheduled.getWindowLengthMs());
		assertTrue(scheduled.allowWhileIdle);

		ActivityController<AlarmAlertActivity> alert = ring(scheduled);
		AlarmAlertActivity screen = alert.get();
		assertEquals("起床了", text(screen, R.id.alarmbeizhi));
		assertEquals(String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)),
				text(screen, R.id.digitalClock1));
		assertTrue(screen.alarmPlayer.isPlaying());
		assertTrue(vibrating());
		// Ringing turns a one-time alarm off in the table and leaves nothing scheduled.
		assertFalse(stored(id).isEnabled());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		// Screen off brings this alert back to the front, not a new one without its alarm.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

		// Closing stops the ringtone and the vibration, and stops WakeUpService.
		close(alert, R.id.alert_close);
		assertFalse(screen.alarmPlayer.isPlaying());
		assertFalse(vibrating());
		assertEquals(WakeUpService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void weekdayAlarmMovesToItsNextDayAndSnoozeRingsAgainAfterItsDelay() {
		// It rings at its time, this minute, on today's weekday; its other day is in two days.
		Calendar at = inMinutes(0);
		Calendar next = (Calendar) at.clone();
		next.add(Calendar.DAY_OF_MONTH, 2);
		// Weekday alarm: repeat type 0, with today's bit and the bit for two days on.
		Alarm alarm = alarm("上班", at, 0, day(at) | day(next), 0);
		int id = AlarmDatabase.insert(app, AlarmDatabase.toContentValues(alarm));
		alarm.setId(id);
		// The service is started directly with the alarm extra, without AlarmManager, since the
		// alarm's minute has already come.
		Intent fired = new Intent(app, WakeUpService.class).putExtra("alarm", alarm);
		Robolectric.buildService(WakeUpService.class, fired).create().startCommand(0, 1);
		ActivityController<AlarmAlertActivity> alert = Robolectric
				.buildActivity(AlarmAlertActivity.class, shadowOf(app).getNextStartedActivity()).setup();

		// The service moves the row to its next weekday, two days on at the same time, keeps it on
		// and schedules that time.
		assertTrue(stored(id).isEnabled());
		assertEquals(next.getTimeInMillis(), stored(id).getCalendar().getTimeInMillis());
		assertEquals(next.getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());

		long before = System.currentTimeMillis();
		// alert_repeat snoozes. Both the next weekday and the snooze are then scheduled, and the
		// snooze comes first: 300 s, the alarm's delay, after the click, within 10 s.
		close(alert, R.id.alert_repeat);
		assertFalse(alert.get().alarmPlayer.isPlaying());
		assertEquals(2, alarms.getScheduledAlarms().size());
		ScheduledAlarm snooze = alarms.peekNextScheduledAlarm();
		long delay = snooze.getTriggerAtMs() - before;
		assertTrue(delay >= 300000 && delay < 310000);
		assertEquals(ShadowAlarmManager.WINDOW_EXACT, snooze.getWindowLengthMs());

		// The snooze rings like the alarm itself, with the same label.
		AlarmAlertActivity again = ring(snooze).get();
		assertEquals("上班", text(again, R.id.alarmbeizhi));
		assertTrue(again.alarmPlayer.isPlaying());
	}

	@Test
	public void systemBeepPlaysTheDefaultRingtoneAndSilentPlaysNothing() {
		// The alarm names the system Beep path, and the alert still starts the player, with the
		// default ringtone set here being song.
		AppPrefs.getInstance(app).setDefaultRingtone(song, "Song");
		Alarm beep = new Alarm(inMinutes(30), true, "Beep", "Beep|/system/media/audio/alarms/Beep.ogg",
				true, 300, 1, 0, 0, false);
		ActivityController<AlarmAlertActivity> alert = ringNow(beep);
		assertTrue(alert.get().alarmPlayer.isPlaying());
		close(alert, R.id.alert_close);

		// Silent, the second field set to 1, stops both sound and vibration although the alarm
		// asks to vibrate.
		AppPrefs.getInstance(app).setUseInfo("3|1|1|0|20250101");
		AlarmAlertActivity silent = ringNow(alarm("静音", inMinutes(30), 1, 0, 0)).get();
		assertEquals("静音", text(silent, R.id.alarmbeizhi));
		assertFalse(silent.alarmPlayer.isPlaying());
		assertFalse(vibrating());
	}

	@Test
	public void countdownShowsTimesUpWhoseOkCloses() {
		// As form 3 saves a countdown.
		Alarm countdown = new Alarm(ActivityHelper.calendarAfterSeconds(90), true, "倒计时", "Song|" + song,
				true, 0, 1, 0, 2, false);
		// A countdown (type 2, delay 0) shows a screen without alert_close. count_OK closes it and
		// turns the row off.
		ActivityController<AlarmAlertActivity> alert = ringNow(countdown);
		assertNull(alert.get().findViewById(R.id.alert_close));
		assertTrue(alert.get().alarmPlayer.isPlaying());
		close(alert, R.id.count_OK);
		assertFalse(alert.get().alarmPlayer.isPlaying());
		assertFalse(stored(countdown.getId()).isEnabled());
	}

	@Test
	public void anAlertWithoutItsAlarmClosesAndGivesBackTheScreenLock() {
		// As the screen-off receiver starts it: no "alarm" extra.
		ActivityController<AlarmAlertActivity> alert = Robolectric
				.buildActivity(AlarmAlertActivity.class, new Intent(app, AlarmAlertActivity.class)).setup();
		// The alert holds a wake lock while open and lets it go on destroy, also unregistering its
		// screen-off receiver.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		alert.pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
	}

	@Test
	public void reminderFollowsStatesOneTwoAndThreeThroughEachHandler() throws Exception {
		Host.prepare(null);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class, launch).setup().get();
		// Taken off the started-service queue so that ring later reads WakeUpService as the next
		// started service.
		shadowOf(app).getNextStartedService(); // EarPhoneService
		shadowOf(Looper.getMainLooper()).idle();
		// Under state 3 the ongoing reminder shows from launch.
		Notification shown = reminder();
		assertNotNull(shown);
		assertEquals(R.drawable.icon, shown.icon);
		assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		main.getTabHost().setCurrentTab(3);
		SettingActivity settings = (SettingActivity) Host.tab(main, "about_tab");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("显示", settings.stateText.getText().toString());
		// radioBshi hides the reminder and writes state 1.
		choose(settings, R.id.radioBshi);
		assertNull(reminder());
		assertEquals("不显示", settings.stateText.getText().toString());
		assertTrue(AppPrefs.getInstance(app).getSettings().startsWith("1|"));

		// radioYShi shows the reminder only while an alarm is on. It shows none at first, then
		// shows it once an alarm is saved and the choice is made again.
		choose(settings, R.id.radioYShi);
		assertNull(reminder());
		save(alarm("提醒", inMinutes(30), 1, 0, 0));
		choose(settings, R.id.radioYShi);
		assertEquals("闹钟开启时显示", settings.stateText.getText().toString());
		assertNotNull(reminder());

		// It rings and is turned off: the alert's handler hides the reminder when it closes.
		close(ring(alarms.peekNextScheduledAlarm()), R.id.alert_close);
		assertNull(reminder());
	}

	private static void choose(SettingActivity settings, int radio) {
		// setting_Icon opens the state dialog, clicking a radio button applies the choice, and the
		// idle runs the work it posts.
		settings.findViewById(R.id.setting_Icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(radio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
