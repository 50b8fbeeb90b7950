/*
 * Exercises the settings screen, the state dialog, backup and restore, the alarm history and the
 * daily automatic backup through Robolectric, checking the stored settings string, view text,
 * toasts, the "WoWo" and "history" tables and the alarms scheduled with AlarmManager. setUp notes
 * whether /sdcard existed before each test, and tearDown empties and removes /sdcard/backup,
 * removing /sdcard only if setUp found it missing. Helpers launch the main tab host, open screens
 * from its menu popup, insert alarms due tomorrow and read labels back from either table.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelia.host.Host;
import com.norbelia.uzfuq.R;
import com.pelvaria.db.AppDatabaseHelper;
import com.pelvaria.model.Alarm;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AlarmDatabase;
import com.pelvaria.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsBackupHistoryTest {
	/**
	 * Backups are expected in /sdcard/backup, where the alarms file and backupTime.txt are
	 * checked.
	 */
	private final File sdcard = new File("/sdcard"), dir = new File(sdcard, "backup");
	private boolean hadSdcard;
	private Context app;

	@Before
	public void setUp() throws Exception {
		hadSdcard = sdcard.exists();
		Host.prepare(null);
		app = RuntimeEnvironment.getApplication();
		AppPrefs.getInstance(app);
	}

	@After
	public void tearDown() {
		// listFiles gives null when the folder is missing, so the loop tests for null, and
		// dir.delete fails quietly if anything is left.
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		dir.delete();
		if (!hadSdcard) {
			sdcard.delete();
		}
	}

	private MainTabHostActivity main() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() runs the full create, start and resume lifecycle, so the tabs and menu popup
		// exist on return.
		return Robolectric.buildActivity(MainTabHostActivity.class, launch).setup().get();
	}

	/** Clicks a button of the main menu and starts the screen it asks for. */
	private <T extends Activity> T menu(MainTabHostActivity main, int id, Class<T> cls) {
		main.menuPopup.getContentView().findViewById(id).performClick();
		// The click only records the intent it starts, so the assert checks its target and the
		// same intent is used to build the screen.
		Intent intent = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static int add(String label) {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// One day ahead keeps the alarm in the future, and the id insert returns is what
		// deleteAlarm takes later.
		Alarm alarm = new Alarm(tomorrow, true, label, "Beep|/b.ogg", false, 300, 1, 0, 0, false);
		return AlarmDatabase.insert(RuntimeEnvironment.getApplication(), AlarmDatabase.toContentValues(alarm));
	}

	private String labels(String table) {
		StringBuilder sb = new StringBuilder();
		List alarms = ActivityHelper.queryAlarms(app, false, table);
		for (Object alarm : alarms) {
			sb.append(((Alarm) alarm).getLabel()).append(' ');
		}
		// Labels are joined by spaces, so an empty table gives "".
		return sb.toString().trim();
	}

	private int scheduled() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
	}

	@Test
	public void eachBoxChangesItsFieldAndSurvivesARestartOfTheScreen() {
		MainTabHostActivity main = main();
		// The fourth tab is selected before looking up "about_tab", so its activity exists.
		main.getTabHost().setCurrentTab(3);
		SettingActivity setting = (SettingActivity) Host.tab(main, "about_tab");
		int[] boxes = { R.id.jinyin, R.id.vibrate, R.id.backup };
		for (int id : boxes) {
			setting.findViewById(id).performClick();
		}
		// One click per box flips the defaults 0|1|0 seen in the next test to 1|0|1, while the
		// first field stays 3.
		assertTrue(AppPrefs.getInstance(app).getSettings().startsWith("3|1|0|1|"));

		// A fresh SettingActivity has to read the stored values, so the boxes show true, false,
		// true.
		setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		boolean[] expected = { true, false, true };
		for (int i = 0; i < boxes.length; i++) {
			assertEquals(expected[i], ((CheckBox) setting.findViewById(boxes[i])).isChecked());
		}
		// A second click on the first box turns its field back to 0.
		setting.findViewById(R.id.jinyin).performClick();
		assertTrue(AppPrefs.getInstance(app).getSettings().startsWith("3|0|0|1|"));
	}

	@Test
	public void theStateDialogsThreeChoicesSetStateTextAndTheReminder() {
		main();
		// One enabled alarm means both the "shown when an alarm is on" choice and the "shown"
		// choice post a notification.
		add("on");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		int[] radios = { R.id.radioBshi, R.id.radioYShi, R.id.radioXshi };
		String[] texts = { "不显示", "闹钟开启时显示", "显示" };
		// Each round reopens the dialog, and choice i stores i + 1 as the first field; for i = 2
		// the string starts "3|0|1|0|".
		for (int i = 0; i < 3; i++) {
			setting.findViewById(R.id.setting_Icon).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(radios[i]).performClick();
			// Idling the main looper runs the posted dismissal before the dialog is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertTrue(AppPrefs.getInstance(app).getSettings().startsWith((i + 1) + "|0|1|0|"));
			assertEquals(texts[i], ((TextView) setting.findViewById(R.id.stateText)).getText().toString());
			assertEquals(i == 0 ? 0 : 1, shadowOf(nm).size());
		}
	}

	@Test
	public void backupThenChangeThenRestoreBringsTheAlarmsBack() {
		int a = add("A");
		MainTabHostActivity main = main();
		BackupActivity backup = menu(main, R.id.data_backups, BackupActivity.class);
		TextView time = (TextView) backup.findViewById(R.id.backup_time);
		// Before any backup, both the time label and a restore attempt give the no-backup message,
		// and A stays in place.
		assertEquals("您还没有备份过数据^_^", time.getText().toString());
		backup.findViewById(R.id.butAddAlarm).performClick();
		assertEquals("您还没有备份过数据^_^", ShadowToast.getTextOfLatestToast());
		assertEquals("A", labels("WoWo"));

		// The button with id butClose makes the backup, and butAddAlarm restores it.
		backup.findViewById(R.id.butClose).performClick();
		assertEquals("备份成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(dir, "alarms").isFile());
		String shown = time.getText().toString();
		// The time is expected as yyyy-MM-dd HH:mm:ss, and the settings tab's backTime must show
		// the same text.
		assertTrue(shown, shown.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		main.getTabHost().setCurrentTab(3);
		assertEquals(shown, ((TextView) Host.tab(main, "about_tab").findViewById(R.id.backTime)).getText().toString());

		// Deleting A and adding B changes the live data, so restoring must bring back only A,
		// leave history empty and schedule one alarm.
		AlarmDatabase.deleteAlarm(app, a, "WoWo", "history");
		add("B");
		ActivityHelper.refreshAlarms(app);
		backup.findViewById(R.id.butAddAlarm).performClick();
		assertEquals("还原成功", ShadowToast.getTextOfLatestToast());
		assertEquals("A", labels("WoWo"));
		assertEquals("", labels("history"));
		assertEquals(1, scheduled());
	}

	@Test
	public void aDeletedAlarmShowsInHistoryIsRestoredAndCleanEmptiesIt() {
		int a = add("A");
		int b = add("B");
		MainTabHostActivity main = main();
		AlarmDatabase.deleteAlarm(app, a, "WoWo", "history");
		AlarmDatabase.deleteAlarm(app, b, "WoWo", "history");
		// After both deletes and a refresh, nothing is scheduled, and both alarms sit in history
		// with A in row 0.
		ActivityHelper.refreshAlarms(app);
		assertEquals(0, scheduled());
		HistoryActivity history = menu(main, R.id.history_alarm, HistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.historylist);
		assertEquals(2, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("A", ((TextView) row.findViewById(R.id.laber)).getText().toString());

		// The restore button on A's row moves it back to "WoWo" and schedules it again.
		row.findViewById(R.id.huifu).performClick();
		assertEquals("A", labels("WoWo"));
		assertEquals(1, scheduled());
		// The list is fetched again so its adapter shows the one row left, B.
		list = (ListView) history.findViewById(R.id.historylist);
		assertEquals(1, list.getAdapter().getCount());

		// Cleaning empties the history table and the list but leaves the live alarm A alone.
		history.findViewById(R.id.historyClean).performClick();
		assertEquals("", labels("history"));
		assertEquals(0, ((ListView) history.findViewById(R.id.historylist)).getAdapter().getCount());
		assertEquals("A", labels("WoWo"));
	}

	@Test
	public void timerBackupIsMadeAtTheFirstStartOfANewDay() throws Exception {
		// The stored use info and the useSysDate row both hold the same past day, so the first
		// start today counts as a new day.
		AppPrefs.getInstance(app).setUseInfo("3|0|1|1|20200101");
		android.database.sqlite.SQLiteDatabase db = new AppDatabaseHelper(app).getWritableDatabase();
		db.execSQL("insert into useSysDate values(?)", new Object[] { "20200101" });
		db.close();
		main();
		File txt = new File(dir, "backupTime.txt");
		// The backup may finish after main() returns, so the test polls for up to 100 × 50 ms, 5
		// seconds.
		for (int i = 0; i < 100 && !txt.exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(new File(dir, "alarms").isFile() && txt.isFile());
	}
}
