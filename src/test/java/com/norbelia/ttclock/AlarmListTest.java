/*
 * Tests the alarm list tab of the main screen and the helpers it relies on. startList launches
 * MainTabHostActivity as the launcher does and gets the list tab's activity through Host.tab.
 * Tests seed rows with insert or AlarmDatabase directly, then click indicators, dialogs and tips.
 * They check the WoWo and history tables, the number of alarms the shadow AlarmManager holds,
 * toasts and notifications. FixedNow pins ActivityHelper.currentCalendar for the next-occurrence
 * test, whose Config instruments com.pelvaria.util so the shadow applies.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelia.host.Host;
import com.norbelia.uzfuq.R;
import com.pelvaria.model.Alarm;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AlarmDatabase;
import com.pelvaria.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set by startList; tests that never call it must not use main or list.
	 */
	private MainTabHostActivity main;
	private WoWoDeskClockActivity list;

	@Before
	public void setUp() throws Exception {
		Host.prepare(null);
	}

	private void startList() {
		// The intent names no class, since buildActivity supplies the component. The tag
		// nearby_tab selects the list tab, whose activity is a WoWoDeskClockActivity.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		main = Robolectric.buildActivity(MainTabHostActivity.class, launch).setup().get();
		list = (WoWoDeskClockActivity) Host.tab(main, "nearby_tab");
	}

	private View row(int position) {
		// Idles first so work posted by the last click, such as a list refresh, is done. getView
		// with a null convertView then builds a fresh row for any position, even one not laid out
		// on screen.
		shadowOf(Looper.getMainLooper()).idle();
		ListView view = list.findViewById(R.id.alarms_list);
		return view.getAdapter().getView(position, null, view);
	}

	private List alarms(String table) {
		return ActivityHelper.queryAlarms(app, false, table);
	}

	private int scheduled() {
		// Counts every alarm the shadow AlarmManager holds, not only the next one.
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
	}

	private static Calendar at(int y, int m, int d, int h, int min) {
		return ActivityHelper.toCalendar(y, m, d, h, min);
	}

	private int insert(String label, boolean on) {
		// Tomorrow at this time, so the row lies ahead; the new row id is returned.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return AlarmDatabase.insert(app, AlarmDatabase.toContentValues(new Alarm(cal, on, label, "Beep|/b.ogg",
				false, 300, 1, 0, 0, false)));
	}

	@Test
	public void alarmSavedFromTheFormIsListedAndItsIndicatorTurnsItOffAndOn() {
		startList();
		// FollowButton opens the type popup, and its Normal entry starts form 1.
		list.findViewById(R.id.FollowButton).performClick();
		list.popupWindow.getContentView().findViewById(R.id.Normal).performClick();
		Intent form = shadowOf(list).getNextStartedActivity();
		AlarmSetting1Activity setting = Robolectric.buildActivity(AlarmSetting1Activity.class, form).setup().get();
		// Two hours from now on the clock, wrapped at midnight: hour 23 gives 1.
		int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
		setting.hourWheel.setCurrentItem(hour);
		setting.minuteWheel.setCurrentItem(30);
		setting.findViewById(R.id.butAddAlarm).performClick();
		assertTrue(setting.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		// The list's refresh after a save is triggered by hand with request code 1 and RESULT_OK.
		list.onActivityResult(1, Activity.RESULT_OK, null);

		View row = row(0);
		assertEquals(1, ((ListView) list.findViewById(R.id.alarms_list)).getCount());
		assertEquals(String.format("%02d:30", hour), ((TextView) row.findViewById(R.id.timeDisplay)).getText().toString());
		assertEquals(1, scheduled());
		// Outside edit mode the indicator turns the alarm off and cancels its schedule. The second
		// click, on a freshly built row, turns it on again at the same hour and schedules it.
		row.findViewById(R.id.indicator).performClick();
		assertEquals("闹钟已关闭", ShadowToast.getTextOfLatestToast());
		assertFalse(((Alarm) alarms("WoWo").get(0)).isEnabled());
		assertEquals(0, scheduled());
		row(0).findViewById(R.id.indicator).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("闹钟设置为"));
		Alarm alarm = (Alarm) alarms("WoWo").get(0);
		assertTrue(alarm.isEnabled());
		assertEquals(hour, alarm.getHourOfDay());
		assertEquals(1, scheduled());
	}

	@Test
	public void turningOneOfManyAlarmsOnSortsTheOnesThatAreOnFirst() {
		// i % 10 == 0 turns on rows 0, 10, 20 and 30, giving four on and 28 off. With on rows
		// listed first, row 16 is an off one. Turning it on must leave five on rows at positions 0
		// to 4, and off rows after them.
		for (int i = 0; i < 32; i++) {
			insert("A" + i, i % 10 == 0);
		}
		startList();
		row(16).findViewById(R.id.indicator).performClick();
		for (int i = 0; i < 32; i++) {
			assertEquals(i < 5, ((Alarm) list.alarmList.get(i)).isEnabled());
		}
	}

	@Test
	public void backWithAnAlarmOnWaitsForTheTipWhoseNoMoreTipsLeaves() {
		insert("A", true);
		startList();
		// Back goes through the tab host. With an alarm on, the list stays open and shows a tip
		// first.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(list.isFinishing());
		AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		// The negative button saves isChecked in tips_onback and lets the list finish.
		tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isFinishing());
		assertTrue(app.getSharedPreferences("tips_onback", 0).getBoolean("isChecked", false));
	}

	/** A finger's tap on the middle of v, through the window as a phone delivers it. */
	private static void tap(View v) {
		// Takes v's centre in window coordinates. The events go to the root view, so they are
		// hit-tested through the whole hierarchy and reach whatever lies on top at that point. The
		// 100 ms idle runs the posted click.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void inEditModeATapOnARowsTimeOpensItsForm() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 1);
		// Type 1 is a form 2 alarm, so editing it must open AlarmSetting2Activity.
		AlarmDatabase.insert(app, AlarmDatabase.toContentValues(new Alarm(cal, true, "生日", "Beep|/b.ogg", false, 300,
				1, 0, 1, false)));
		startList();
		shadowOf(Looper.getMainLooper()).idle();
		tap(list.findViewById(R.id.frame));
		// NavigateBack switches the list to edit mode, where a tap on a row's time starts that
		// row's form in mode 2.
		list.findViewById(R.id.NavigateBack).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		tap(((ListView) list.findViewById(R.id.alarms_list)).getChildAt(0).findViewById(R.id.timeDisplay));
		Intent form = shadowOf(list).getNextStartedActivity();
		assertEquals(AlarmSetting2Activity.class.getName(), form.getComponent().getClassName());
		assertEquals(2, form.getIntExtra("mode", 0));
	}

	@Test
	public void theFourTipsShowOnTheFirstStartAndATapHidesThem() {
		startList();
		shadowOf(Looper.getMainLooper()).idle();
		// On a first start all four tips must be shown and laid out; a single tap on the fourth
		// hides every one.
		int[] tips = { R.id.tips_1, R.id.tips_2, R.id.tips_3, R.id.tips_4 };
		for (int id : tips) {
			assertTrue(list.findViewById(id).isShown() && list.findViewById(id).getHeight() > 0);
		}
		tap(list.findViewById(R.id.tips_4));
		for (int id : tips) {
			assertFalse(list.findViewById(id).isShown());
		}
	}

	@Test
	public void deleteMovesAnAlarmToHistoryAndAllkillDeletesEveryEnabledAlarm() {
		insert("A", true);
		insert("B", true);
		insert("C", false);
		insert("D", false);
		insert("E", false);
		startList();
		// A and B are on, so exactly two alarms are scheduled.
		assertEquals(2, scheduled());
		// In edit mode the indicator opens the delete dialog instead of switching the alarm.
		list.findViewById(R.id.NavigateBack).performClick();

		// On rows come first, so the order is A, B, C, D, E and row 4 is E; deleting it moves it
		// to history.
		row(4).findViewById(R.id.indicator).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.delete_OK).performClick();
		assertEquals(4, alarms("WoWo").size());
		assertEquals("E", ((Alarm) alarms("history").get(0)).getLabel());

		// Row 2 is now C. With allkill checked, the delete removes C and every enabled alarm, A
		// and B, leaving only D. History then holds E, C, A and B, and nothing stays scheduled.
		row(2).findViewById(R.id.indicator).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.allkill)).performClick();
		dialog.findViewById(R.id.delete_OK).performClick();
		List left = alarms("WoWo");
		assertEquals(1, left.size());
		assertEquals("D", ((Alarm) left.get(0)).getLabel());
		assertEquals(4, alarms("history").size());
		assertEquals(0, scheduled());
		assertEquals(1, ((ListView) list.findViewById(R.id.alarms_list)).getCount());
	}

	@Test
	public void underState2TheReminderGoesWhenTheLastAlarmIsTurnedOff() {
		// State 2 in the settings string: notification id 2 shows while an alarm is on and goes
		// once the last one is turned off.
		AppPrefs.getInstance(app).setUseInfo("2|0|1|0|20250101");
		insert("A", true);
		startList();
		View row = row(0);
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		assertNotNull(shadowOf(nm).getNotification(2));
		row.findViewById(R.id.indicator).performClick();
		assertNull(shadowOf(nm).getNotification(2));
	}

	/** A fixed now for the next-occurrence rule. */
	@Implements(ActivityHelper.class)
	public static class FixedNow {
		static Calendar now;

		@Implementation
		protected static Calendar currentCalendar() {
			// Returns a clone, so a caller that moves the calendar it gets can't shift now for
			// later calls.
			return (Calendar) now.clone();
		}
	}

	@Test
	@Config(instrumentedPackages = "com.pelvaria.util", shadows = FixedNow.class)
	public void nextOccurrenceOfOneTimeAndWeekdayAlarmsAcrossWeekAndMonthEnd() {
		// Sunday 30 June 2024, 10:00; weekNames bits: 1 每天, 2 Monday ... 128 Sunday
		FixedNow.now = at(2024, 6, 30, 10, 0);
		Calendar stored = at(2020, 1, 5, 9, 15);
		// Repeat mode 0, a one-time alarm, returns the very same instance unchanged.
		assertSame(stored, ActivityHelper.nextRepeatTime(stored, 0));
		// Monday bit: the next Monday, 1 July, at the stored 9:15.
		assertEquals(at(2024, 7, 1, 9, 15), ActivityHelper.nextRepeatTime(stored, 2));
		// Every day: 9:15 has passed at 10:00 today, so tomorrow.
		assertEquals(at(2024, 7, 1, 9, 15), ActivityHelper.nextRepeatTime(stored, 1));
		// Sunday only: today's 9:15 is past, so the next Sunday, 7 July.
		assertEquals(at(2024, 7, 7, 9, 15), ActivityHelper.nextRepeatTime(stored, 128));
		// Saturday or Sunday: Saturday 6 July comes first.
		assertEquals(at(2024, 7, 6, 9, 15), ActivityHelper.nextRepeatTime(stored, 64 | 128));
		// Today is a Sunday and 11:00 is still ahead, so it rings today.
		assertEquals(at(2024, 6, 30, 11, 0), ActivityHelper.nextRepeatTime(at(2020, 1, 5, 11, 0), 128 | 2));
		// None of the calls above changed the calendar passed in.
		assertEquals(at(2020, 1, 5, 9, 15), stored);
		// a one-time alarm turned on again rings at its next hour and minute
		assertEquals(at(2024, 7, 1, 9, 15), ActivityHelper.nextTime(stored, 9, 15));
	}

	@Test
	public void settingsStringIsReadAndEditedByField() {
		startList();
		// Tab 3 is the settings tab, found under the tag about_tab.
		main.getTabWidget().getChildTabViewAt(3).performClick();
		SettingActivity setting = (SettingActivity) Host.tab(main, "about_tab");
		CheckBox silent = setting.findViewById(R.id.jinyin);
		CheckBox vibrate = setting.findViewById(R.id.vibrate);
		assertFalse(silent.isChecked());
		assertTrue(vibrate.isChecked());
		// Turns silent on and vibrate off, the opposite of the defaults just checked.
		silent.performClick();
		vibrate.performClick();
		AppPrefs prefs = AppPrefs.getInstance(app);
		StringBuffer settings = new StringBuffer(prefs.getSettings());
		// getValue reads one named field from the bar-separated string. The fields are state,
		// silent, vibrate and timer_backup, followed by the install info and the ringtone path
		// joined by &.
		assertEquals("3", prefs.getValue("state", settings));
		assertEquals("1", prefs.getValue("silent", settings));
		assertEquals("0", prefs.getValue("vibrate", settings));
		assertEquals("0", prefs.getValue("timer_backup", settings));
		assertEquals("3|1|0|0|" + prefs.getInstallInfo(app) + "&" + prefs.getRingtonePath(), settings.toString());
	}

	@Test
	public void storeKeepsEveryColumnAndListsOnAlarmsFirst() {
		Calendar cal = at(2025, 12, 31, 23, 59);
		// A non-zero second checks that the round trip keeps the full time, not only the minute.
		cal.set(Calendar.SECOND, 58);
		// Every field differs from insert's values, so each column is checked: off, vibrate, delay
		// 600, repeat type 2, mode 10, type 1, shake on.
		Alarm off = new Alarm(cal, false, "会议", "Beep|/b.ogg", true, 600, 2, 10, 1, true);
		int id = AlarmDatabase.insert(app, AlarmDatabase.toContentValues(off));
		// Inserted second but listed first, because enabled rows sort ahead.
		insert("on", true);
		List all = alarms("WoWo");
		assertEquals("on", ((Alarm) all.get(0)).getLabel());
		Alarm read = (Alarm) all.get(1);
		assertEquals(id, read.getId());
		assertEquals(cal, read.getCalendar());
		assertFalse(read.isEnabled());
		assertEquals("会议", read.getLabel());
		assertEquals("Beep|/b.ogg", read.getRingtone());
		assertTrue(read.isVibrate());
		assertEquals(600, read.getDelaySeconds());
		assertEquals(2, read.getRepeatType());
		assertEquals(10, read.getRepeatMode());
		assertEquals(1, read.getType());
		assertTrue(read.isShakeToDelay());
		Alarm on = (Alarm) all.get(0);
		assertTrue(on.isEnabled());
		assertFalse(on.isVibrate());
		assertFalse(on.isShakeToDelay());
	}
}
