/*
 * Drives the alarm forms through their widgets as a user would, then checks what they store and
 * schedule. Each test opens a form with open or form, moves its wheels, dialogs and pickers, and
 * calls confirm. stored then reads back the single row of the WoWo table and checks that the
 * shadow AlarmManager's next alarm fires at that row's time. A picker round trip runs picker, then
 * ok, and the test passes the result intent to the form's onActivityResult itself, with the same
 * request code. The settings string is reset before every test, and dated alarms use nextYear so
 * they stay ahead of the clock.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norbelia.uzfuq.R;
import com.pelvaria.model.Alarm;
import com.pelvaria.timepicker.WheelView;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AlarmDatabase;
import com.pelvaria.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmFormsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Dated alarms are set in the year after the current one, so they lie ahead on any run date
	 * and stored's after-now check holds.
	 */
	private final int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

	/** The settings string the first start makes. */
	@Before
	public void prefs() {
		// Read in the field order AlarmListTest checks (state, silent, vibrate, timer_backup, then
		// the rest), this gives state 3, silent off and vibrate on.
		AppPrefs.getInstance(app).setUseInfo("3|0|1|0|20250101");
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup() takes the activity through create, start, resume and visible, so its views have
		// sizes and listeners before the test touches them.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** As the list's popup listeners send it. */
	private <T extends Activity> T form(Class<T> c, String type) {
		// Mode 1 marks a new alarm; edits use mode 2 with an alarm extra. The type string comes
		// back as the stored label, as the 生日 and 倒计时 tests read.
		return open(c, new Intent(app, c).putExtra("mode", 1).putExtra("type", type));
	}

	/** Clicks the form's YearM and opens the picker with the Intent it sent for request req. */
	private <T extends Activity> T picker(Activity form, Class<T> c, int req) {
		// The request code tells the form which picker answered: 1 for ChooseTimeActivity from
		// form 1, 2 for HourMinuteTimeActivity from form 2. The picker is built from the intent
		// the form sent, so it starts on the form's values, e.g. day item 30 for a stored 31st.
		form.findViewById(R.id.YearM).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(req, sent.requestCode);
		return open(c, sent.intent);
	}

	private static Intent ok(Activity picker, int okId) {
		// The OK click must finish the picker with RESULT_OK; the returned intent carries the
		// chosen values back to the form.
		picker.findViewById(okId).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		return shadowOf(picker).getResultIntent();
	}

	private static void confirm(Activity form) {
		// A refused save keeps the form open, so form2RefusesAPastTimeAndCancelKeepsNothing clicks
		// butAddAlarm directly instead of calling this.
		form.findViewById(R.id.butAddAlarm).performClick();
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}

	private List<Alarm> rows() {
		// Only the live WoWo table; AlarmListTest shows deleted rows going to the history table.
		return ActivityHelper.queryAlarms(app, false, "WoWo");
	}

	/** The one stored alarm, checked to lie ahead and to be scheduled at its time. */
	private Alarm stored() {
		// Exactly one row must exist, so a test that saved twice would fail here.
		List<Alarm> rows = rows();
		assertEquals(1, rows.size());
		Calendar c = rows.get(0).getCalendar();
		// The saved time must lie ahead of now and equal, to the millisecond, the trigger of the
		// next alarm in the shadow AlarmManager.
		assertTrue(c.after(Calendar.getInstance()));
		assertEquals(c.getTimeInMillis(), shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().getTriggerAtMs());
		return rows.get(0);
	}

	/** year, month (1-12), day, hour and minute as one number, e.g. 2027-02-10 07:30 gives 202702100730. */
	private static long when(Alarm a) {
		Calendar c = a.getCalendar();
		// Calendar.MONTH is zero-based, hence the + 1. The last four digits are hour * 100 +
		// minute, so 06:45 leaves 645 under % 10000.
		return (((c.get(Calendar.YEAR) * 100L + c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH)) * 100
				+ c.get(Calendar.HOUR_OF_DAY)) * 100 + c.get(Calendar.MINUTE);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Drags the wheel up by dy px and holds still before lifting (no fling), then lets it snap. */
	private static void drag(WheelView w, int dy) {
		// The finger goes down at y 100 and moves in ten 50 ms steps to 100 - dy by t + 500. It
		// lifts at t + 2000 on that same spot, so the long hold leaves no speed to fling with. A
		// positive dy moves the finger up and turns the wheel to later items, as
		// wheelsDragWrapAndFollowTheMonth shows.
		long t = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		for (int i = 1; i <= 10; i++) {
			w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 10, 100 - dy * i / 10, 0));
		}
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 100 - dy, 0));
		// Two idle seconds let the snap to the nearest item finish before the test reads
		// getCurrentItem.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	@Test
	public void typeMenuOpensForm1WhichSavesAWeekdayAlarm() {
		AddClockActivity menu = open(AddClockActivity.class, new Intent(app, AddClockActivity.class));
		// The Normal entry closes the type menu and starts form 1, whose intent is then built into
		// the form.
		menu.findViewById(R.id.Normal).performClick();
		assertTrue(menu.isFinishing());
		AlarmSetting1Activity f = open(AlarmSetting1Activity.class, shadowOf(menu).getNextStartedActivity());
		assertEquals("自定义", text(f, R.id.alarmLaber));
		((EditText) f.findViewById(R.id.alarmLaber)).setText("晨跑");
		// Wheel items are the values themselves: item 6 is hour 06 and item 45 is minute 45,
		// giving 06:45.
		f.hourWheel.setCurrentItem(6);
		f.minuteWheel.setCurrentItem(45);
		f.findViewById(R.id.alarmziding).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		assertEquals("周一", text(f, R.id.Textrepeat));
		f.findViewById(R.id.DelayLayout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		assertEquals("15分钟", text(f, R.id.delayTimeTV));
		// After this click the stored alarm vibrates, as isVibrate confirms below.
		f.findViewById(R.id.alarmvibrateTB).performClick();
		// The ringtone picker's choice comes back as a broadcast.
		app.sendBroadcast(new Intent("WOWORINGTONE_SET").putExtra("ringtone", "铃|/sdcard/a.mp3"));
		// The broadcast reaches the form only once the main looper runs. The part before the bar
		// is shown, and the whole string is stored.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("铃", text(f, R.id.ringtoneSettingTV));
		confirm(f);

		Alarm a = stored();
		// The stored time is 06:45 on a Monday, the day the repeat bit picks.
		assertEquals(645, when(a) % 10000);
		assertEquals(Calendar.MONDAY, a.getCalendar().get(Calendar.DAY_OF_WEEK));
		assertEquals("晨跑", a.getLabel());
		assertEquals("铃|/sdcard/a.mp3", a.getRingtone());
		assertEquals(1 << 1, a.getRepeatMode());
		assertEquals(0, a.getRepeatType());
		assertEquals(900, a.getDelaySeconds());
		assertTrue(a.isVibrate());
		assertEquals(0, a.getType());
	}

	@Test
	public void editSavesToTheSameRowWithTheDateFromThePicker() {
		// Inserted straight into the table: 31 March of next year at 08:00 (toCalendar takes
		// months 1 to 12), label old, delay 300, repeat type 1, type 0.
		AlarmDatabase.insert(app, AlarmDatabase.toContentValues(new Alarm(ActivityHelper.toCalendar(nextYear, 3, 31, 8, 0),
				true, "old", "a|/a.mp3", false, 300, 1, 0, 0, false)));
		Alarm old = rows().get(0);
		AlarmSetting1Activity f = open(AlarmSetting1Activity.class,
				new Intent(app, AlarmSetting1Activity.class).putExtra("mode", 2).putExtra("alarm", old));
		// Edit mode loads the stored hour into the wheel.
		assertEquals(8, f.hourWheel.getCurrentItem());
		f.minuteWheel.setCurrentItem(20);

		ChooseTimeActivity p = picker(f, ChooseTimeActivity.class, 1);
		// Day items are zero-based, so item 30 is the 31st; month item 3 is April.
		assertEquals(30, p.dayWheel.getCurrentItem());
		p.monthWheel.setCurrentItem(3);
		// April has 30 days: the 31st becomes the 30th.
		assertEquals(30, p.dayWheel.getAdapter().getItemsCount());
		// Delivered by hand with request code 1, as the form's own launch asked; the repeat text
		// then starts with the chosen date.
		f.onActivityResult(1, Activity.RESULT_OK, ok(p, R.id.queding));
		assertTrue(text(f, R.id.Textrepeat).startsWith(nextYear + "年04月30日"));
		confirm(f);

		Alarm a = stored();
		assertEquals(old.getId(), a.getId());
		assertEquals("old", a.getLabel());
		// nextYear * 10^8 plus 04 30 08 20: 30 April at 08:20, with the hour kept from the row and
		// the minute from the wheel. The same id and a single row show the edit updated the row
		// instead of adding one.
		assertEquals(nextYear * 100000000L + 4300820, when(a));
	}

	@Test
	public void form2SavesADatedAlarmWithTheTimeFromThePicker() {
		AlarmSetting2Activity f = form(AlarmSetting2Activity.class, "生日");
		// Year items start at 1935, so nextYear - 1935 selects next year; month item 1 is February
		// and day item 9 is the 10th.
		f.yearWheel.setCurrentItem(nextYear - 1935);
		f.monthWheel.setCurrentItem(1);
		f.dayWheel.setCurrentItem(9);
		HourMinuteTimeActivity p = picker(f, HourMinuteTimeActivity.class, 2);
		p.hourWheel.setCurrentItem(7);
		p.minuteWheel.setCurrentItem(30);
		// Returned with request code 2; form 2 then shows the time as HH : MM.
		f.onActivityResult(2, Activity.RESULT_OK, ok(p, R.id.hour_ok));
		assertEquals("07 : 30", text(f, R.id.Textrepeat));
		confirm(f);

		Alarm a = stored();
		// 10 February next year at 07:30, stored as type 1 for form 2.
		assertEquals(nextYear * 100000000L + 2100730, when(a));
		assertEquals("生日", a.getLabel());
		assertEquals(1, a.getType());
	}

	@Test
	public void form2RefusesAPastTimeAndCancelKeepsNothing() {
		AlarmSetting2Activity f = form(AlarmSetting2Activity.class, "备忘");
		// Two years back puts the date in the past. The save is refused with a toast and the form
		// stays open, and butClose then leaves without storing anything.
		f.yearWheel.setCurrentItem(nextYear - 2 - 1935);
		f.findViewById(R.id.butAddAlarm).performClick();
		assertEquals("时间错误，请重新输入正确闹钟时间", ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());
		f.findViewById(R.id.butClose).performClick();
		assertTrue(f.isFinishing());
		assertTrue(rows().isEmpty());
	}

	@Test
	public void form3SavesACountdownFromNow() {
		AlarmSetting3Activity f = form(AlarmSetting3Activity.class, "倒计时");
		// A countdown of 00:00:00 cannot be confirmed, from the start or once a wheel moves.
		assertFalse(f.addAlarmButton.isEnabled());
		// Moving a wheel away and back to zero reruns the check, which must leave the button
		// disabled.
		f.secondWheel.setCurrentItem(5);
		f.secondWheel.setCurrentItem(0);
		assertFalse(f.addAlarmButton.isEnabled());
		f.hourWheel.setCurrentItem(1);
		f.minuteWheel.setCurrentItem(2);
		f.secondWheel.setCurrentItem(3);
		// 1 h 2 min 3 s is 3 723 000 ms. Measured from before the confirm, the stored time must
		// fall within a second either side, in (3722000, 3724000].
		long before = System.currentTimeMillis();
		confirm(f);

		Alarm a = stored();
		assertEquals("倒计时", a.getLabel());
		assertEquals(2, a.getType());
		long left = a.getCalendar().getTimeInMillis() - before;
		assertTrue(left > 3722000 && left <= 3724000);
	}

	@Test
	public void editedCountdownKeepsItsRingtone() {
		// A countdown 600 s ahead with ringtone 铃|/r.mp3 is opened in edit mode and confirmed
		// untouched; its ringtone must survive the save.
		AlarmDatabase.insert(app, AlarmDatabase.toContentValues(new Alarm(ActivityHelper.calendarAfterSeconds(600),
				true, "倒计时", "铃|/r.mp3", true, 0, 1, 0, 2, false)));
		confirm(open(AlarmSetting3Activity.class,
				new Intent(app, AlarmSetting3Activity.class).putExtra("mode", 2).putExtra("alarm", rows().get(0))));
		assertEquals("铃|/r.mp3", stored().getRingtone());
	}

	/** The texts the view draws. */
	private static String drawn(View v) {
		// The canvas matches the view's size. Its overrides do no drawing and only append the
		// characters passed to drawText and drawTextRun, in drawing order.
		StringBuilder texts = new StringBuilder();
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
				texts.append(text, start, end);
			}

			@Override
			public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x,
					float y, boolean isRtl, Paint paint) {
				texts.append(text, start, end);
			}
		});
		return texts.toString();
	}

	@Test
	public void weekdayWheelShowsTheWeekdayOfTheDateTurnedTo() {
		AlarmSetting2Activity f = form(AlarmSetting2Activity.class, "生日");
		assertTrue(drawn(f.weekWheel).startsWith("星期"));
		// Year 2027, month item 4 (May), day item 19 (the 20th): 20 May 2027 is a Thursday, and
		// the wheel must draw that one name alone.
		f.yearWheel.setCurrentItem(2027 - 1935);
		f.monthWheel.setCurrentItem(4);
		f.dayWheel.setCurrentItem(19);
		assertEquals("星期四", drawn(f.weekWheel));
	}

	@Test
	public void form1sVolumeBarUnderMoreSettingsLiesInsideTheWindow() {
		AlarmSetting1Activity f = form(AlarmSetting1Activity.class, "起床");
		// gengdou opens the extra settings, and the idle lets layout place them before the bar is
		// measured.
		f.findViewById(R.id.gengdou).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View bar = f.findViewById(R.id.sound);
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		assertTrue(bar.getHeight() > 0);
		// The bar's bottom edge, in window coordinates, must not pass the bottom of the decor
		// view.
		assertTrue(at[1] + bar.getHeight() <= f.getWindow().getDecorView().getHeight());
	}

	@Test
	public void wheelsDragWrapAndFollowTheMonth() {
		WheelView hours = form(AlarmSetting1Activity.class, "起床").hourWheel;
		// A third of the wheel's height is taken as one item's height. Drags of 2.25 and 1.25
		// items snap to the nearest item: 10 goes to 12, then back to 11, and 23 dragged forward
		// wraps to 0.
		int h = hours.getHeight() / 3;
		hours.setCurrentItem(10);
		drag(hours, 9 * h / 4);
		assertEquals(12, hours.getCurrentItem());
		drag(hours, -5 * h / 4);
		assertEquals(11, hours.getCurrentItem());
		hours.setCurrentItem(23);
		drag(hours, 5 * h / 4);
		assertEquals(0, hours.getCurrentItem());

		// Form 2 on 31 January 2028: one month on, the day wheel holds February's 29 days.
		AlarmSetting2Activity f = form(AlarmSetting2Activity.class, "生日");
		// 2028 is a leap year. Month item 0 is January and day item 30 is the 31st; 5/12 of the
		// height is 1.25 items, moving the month to February.
		f.yearWheel.setCurrentItem(2028 - 1935);
		f.monthWheel.setCurrentItem(0);
		f.dayWheel.setCurrentItem(30);
		drag(f.monthWheel, 5 * f.monthWheel.getHeight() / 12);
		assertEquals(1, f.monthWheel.getCurrentItem());
		// February 2028 has 29 days, so the day falls back from the 31st to item 28, the 29th.
		assertEquals(29, f.dayWheel.getAdapter().getItemsCount());
		assertEquals(28, f.dayWheel.getCurrentItem());
	}
}
