/*
 * Robolectric tests of the main tab screen's start-up work, its tabs and menus, the feedback form
 * and the headset notice. Each launch goes through start(), which builds MainTabHostActivity from
 * a launcher intent on the shared test application. Launches within one test reuse the same
 * preferences and database, so a later start() sees what an earlier one wrote. Assertions read
 * what the app left behind: stored settings, useSysDate rows, broadcast and started intents,
 * notifications, dialogs and toasts.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelia.host.Host;
import com.norbelia.uzfuq.R;
import com.pelvaria.db.AppDatabaseHelper;
import com.pelvaria.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Action of the launcher's install-shortcut broadcast; shortcuts() counts the broadcast
	 * intents that carry it.
	 */
	private static final String SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	/**
	 * The one application every helper and test here builds activities on and reads shadows from,
	 * so broadcasts and started activities build up on it across launches within a test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Host.prepare(null);
		AppPrefs.getInstance(app);
	}

	/**
	 * setup() takes the activity through create, start and resume. The idle then runs work posted
	 * to the main looper, so broadcasts, started services and notifications from start-up can be
	 * seen by the asserts that follow.
	 */
	private MainTabHostActivity start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The useSysDate rows, once they are as expected (UseDateRunnable writes on its own thread). */
	private List<String> useDates(List<String> expected) throws InterruptedException {
		List<String> dates = new ArrayList<>();
		for (int i = 0; i < 100 && !dates.equals(expected); i++) {
			Thread.sleep(i == 0 ? 0 : 50);
			dates.clear();
			SQLiteDatabase db = new AppDatabaseHelper(app).getReadableDatabase();
			Cursor c = db.rawQuery("select useSoftDate from useSysDate", null);
			while (c.moveToNext()) {
				dates.add(c.getString(0));
			}
			c.close();
			db.close();
		}
		return dates;
	}

	private long shortcuts() {
		// Counts every matching broadcast sent on the application during this test, not only those
		// from the latest launch.
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> SHORTCUT.equals(i.getAction())).count();
	}

	@Test
	public void firstStartWritesDefaultsAndAShortcutAndLaterStartsOnlyANewDay() throws Exception {
		// Eight digits, year then month then day: the form expected both in the settings string
		// and in the useSysDate row.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		start();
		AppPrefs prefs = AppPrefs.getInstance(app);
		// First launch: four '|'-separated fields, then today's date, then '&' and the ringtone
		// path the preferences report.
		assertEquals("3|0|1|0|" + today + "&" + prefs.getRingtonePath(), prefs.getSettings());
		assertEquals(Arrays.asList(today), useDates(Arrays.asList(today)));
		assertEquals(1, shortcuts());
		Intent shortcut = shadowOf(app).getBroadcastIntents().stream().filter(i -> SHORTCUT.equals(i.getAction()))
				.findFirst().get();
		assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertTrue(shadowOf(app).getAllStartedServices().stream()
				.anyMatch(i -> EarPhoneService.class.getName().equals(i.getComponent().getClassName())));
		assertNotNull(shadowOf(nm).getNotification(2)); // state 3: the reminder always shows

		// Same day: the stored settings (now state 1, never) and date stay, no second shortcut.
		prefs.setUseInfo("1|0|1|0|20000101");
		start();
		assertEquals("1|0|1|0|20000101", prefs.getSettings().split("&")[0]);
		assertEquals(Arrays.asList(today), useDates(Arrays.asList(today)));
		assertEquals(1, shortcuts());
		assertNull(shadowOf(nm).getNotification(2));

		// A new day replaces the stored date.
		SQLiteDatabase db = new AppDatabaseHelper(app).getWritableDatabase();
		// Ages the row itself. useDates then expects exactly one row holding today, so the date
		// must be replaced rather than a second row added.
		db.execSQL("update useSysDate set useSoftDate='20000101'");
		db.close();
		start();
		assertEquals(Arrays.asList(today), useDates(Arrays.asList(today)));
	}

	/**
	 * Runs the indicator's animation straight to its end instead of waiting for frames. It
	 * initializes the animation with the indicator's size, sets start time 0 and asks for the
	 * transformation at time = duration; MTRANS_X of that matrix is the final x shift. For
	 * example, a tab at left 200 and 100 wide with a 40-wide indicator gives 200 + 50 − 20 = 230,
	 * and layout left plus shift must land within 0.5 px of that. Both halvings are integer
	 * divisions.
	 */
	private static void assertIndicatorEndsUnder(View tab, View indicator) {
		Animation a = indicator.getAnimation();
		a.initialize(indicator.getWidth(), indicator.getHeight(), 0, 0);
		a.setStartTime(0);
		Transformation t = new Transformation();
		a.getTransformation(a.getDuration(), t);
		float[] v = new float[9];
		t.getMatrix().getValues(v);
		assertEquals(tab.getLeft() + tab.getWidth() / 2 - indicator.getWidth() / 2,
				indicator.getLeft() + v[Matrix.MTRANS_X], 0.5);
	}

	private static int iconOf(Object view) {
		// The drawable resource id the ImageView's image was created from, as recorded by
		// Robolectric's drawable shadow.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void atLaunchTheFirstTabShowsItsChosenIcon() {
		assertEquals(R.drawable.addalarm1, iconOf(start().tabIcons.get(0)));
	}

	@Test
	public void tabChangeSwapsIconsAndSlidesTheIndicatorAndBackReturnsToTheFirstTab() {
		MainTabHostActivity main = start();
		View indicator = main.findViewById(R.id.tab_top_bottom);
		assertIndicatorEndsUnder(main.getTabWidget().getChildTabViewAt(0), indicator);

		View settingsTab = main.getTabWidget().getChildTabViewAt(3);
		settingsTab.performClick();
		assertEquals(3, main.getTabHost().getCurrentTab());
		// A nonzero left shows layout has placed tab 3 away from the origin; with everything at
		// zero, the indicator check would pass for any tab.
		assertTrue(settingsTab.getLeft() > 0);
		assertIndicatorEndsUnder(settingsTab, indicator);
		assertEquals(R.drawable.szhi1, iconOf(main.tabIcons.get(3)));
		assertEquals(R.drawable.addalarm2, iconOf(main.tabIcons.get(0)));

		// Back must be consumed, report true and switch to tab 0 while the activity keeps running.
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertFalse(main.isFinishing());
		assertIndicatorEndsUnder(main.getTabWidget().getChildTabViewAt(0), indicator);
		assertEquals(R.drawable.addalarm1, iconOf(main.tabIcons.get(0)));
		assertEquals(R.drawable.szhi2, iconOf(main.tabIcons.get(3)));
	}

	@Test
	public void menuKeyOpensTheMenuWhoseButtonsOpenTheirScreens() {
		MainTabHostActivity main = start();
		KeyEvent menuKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		main.dispatchKeyEvent(menuKey);
		assertTrue(main.menuPopup.isShowing());
		View menu = main.menuPopup.getContentView();
		int[] buttons = { R.id.data_backups, R.id.history_alarm, R.id.participation, R.id.feed_back, R.id.about };
		Class<?>[] screens = { BackupActivity.class, HistoryActivity.class, AdvertisingActivity.class,
				FeedbackActivity.class, AboutActivity.class };
		Intent opened = null;
		// getNextStartedActivity takes intents off a queue in order, so each click must start
		// exactly its screen. After the loop, opened holds the About intent used further down.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			opened = shadowOf(app).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
		}
		shadowOf(Looper.getMainLooper()).idle();
		// A second menu key sent to the popup's own window closes it.
		menu.getRootView().dispatchKeyEvent(menuKey);
		assertFalse(main.menuPopup.isShowing());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_V)).getText().toString());
		about.findViewById(R.id.about_ib_ensure).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void updateCheckAsksForANetworkOrSaysThereIsNoUpdate() {
		MainTabHostActivity main = start();
		ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
		// With no active network, the update check asks for one by opening CheckNetworkActivity.
		shadowOf(cm).setActiveNetworkInfo(null);
		View check = main.menuPopup.getContentView().findViewById(R.id.check_update);
		check.performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(CheckNetworkActivity.class.getName(), opened.getComponent().getClassName());
		// OK must send the user to the wireless settings screen, and Close must finish the prompt.
		CheckNetworkActivity ask = Robolectric.buildActivity(CheckNetworkActivity.class, opened).setup().get();
		ask.findViewById(R.id.dialog_OK).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(ask).getNextStartedActivity().getAction());
		ask.findViewById(R.id.dialog_Close).performClick();
		assertTrue(ask.isFinishing());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// With Wi-Fi connected, no activity is started; the only result is the dialog saying there
		// is no update, which its close button dismisses.
		check.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		Dialog noUpdate = ShadowDialog.getLatestDialog();
		assertTrue(noUpdate.isShowing());
		noUpdate.findViewById(R.id.no_dialog_close).performClick();
		assertFalse(noUpdate.isShowing());
	}

	@Test
	public void commentReachesTheFeedbackServerWithItsFieldsOrSaysItCouldNot() throws Exception {
		FeedbackActivity feedback = Robolectric
				.buildActivity(FeedbackActivity.class, new Intent(app, FeedbackActivity.class)).setup().get();
		// Counting earlier requests first keeps the check independent of whatever Host.feedback
		// already holds.
		int before = Host.feedback.getRequests().size();
		((EditText) feedback.findViewById(R.id.comment)).setText("闹钟很好用 & 准时");
		feedback.findViewById(R.id.butAddAlarm).performClick();
		List<Map<String, String>> requests = Host.feedback.getRequests();
		assertEquals(before + 1, requests.size());
		// The recorded parameters must come through in this order with these values; the content
		// holds an ampersand and non-ASCII text and must arrive unchanged.
		assertEquals("{pa=com.norbelia.uzfuq, star=5, version=1, phone=" + Build.MODEL
				+ ", nick=游客, content=闹钟很好用 & 准时}", requests.get(before).toString());
		assertTrue(feedback.isFinishing());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		// The server can't be reached: a port that nothing listens on.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		feedback = Robolectric.buildActivity(FeedbackActivity.class, new Intent(app, FeedbackActivity.class)).setup().get();
		((EditText) feedback.findViewById(R.id.comment)).setText("准时");
		feedback.findViewById(R.id.butAddAlarm).performClick();
		// The port is set back to Host.feedback's before any assert runs, so a failing assert
		// cannot leave later tests pointing at the closed port.
		System.setProperty("http.proxyPort", String.valueOf(Host.feedback.getPort()));
		assertEquals("连接失败！", ShadowToast.getTextOfLatestToast());
		// On failure the form stays open and keeps the typed comment.
		assertFalse(feedback.isFinishing());
		assertEquals("准时", ((EditText) feedback.findViewById(R.id.comment)).getText().toString());
	}

	@Test
	public void headsetPlugShowsTheNoticeAndUnplugDoesNot() {
		// The service is created on its own, without the main screen, so it alone handles the
		// broadcasts.
		Robolectric.buildService(EarPhoneService.class).create();
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// In the platform's headset broadcast, state 0 means unplugged and 1 means plugged; each
		// idle lets the receiver run before notification 1 is checked.
		app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(nm).getNotification(1));
		app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(nm).getNotification(1));
	}
}
