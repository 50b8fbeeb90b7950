/*
 * Robolectric tests of ringtone choice and voice recording across the main screen's tabs, the
 * picker, the settings tab and the alarm form. Before each test an "audio" temporary folder with
 * two empty files is handed to Host, and only Alpha is registered as playable. Tests launch the
 * main screen through main(tab), which keeps its controller in host so lifecycle steps can be
 * driven later. Some tests follow the intent a click started into a picker built by picker(). Rows
 * are tapped, selected and long-pressed through small helpers that idle the main looper so list
 * redraws and dialogs are settled before asserting.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelia.host.Host;
import com.norbelia.uzfuq.R;
import com.pelvaria.db.AppDatabaseHelper;
import com.norbelia.host.MediaStoreAudioProvider;
import com.pelvaria.util.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {
	/**
	 * Folder and files are deleted after each test, so no recording or audio file outlives its
	 * test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Absolute path of Alpha.ogg; the preferences and the alarm form are expected to hold this
	 * exact path once Alpha is picked.
	 */
	private String alpha;

	@Before
	public void phone() throws Exception {
		AppPrefs.getInstance(RuntimeEnvironment.getApplication());
		File audio = tmp.newFolder("audio");
		for (String name : new String[] { "Alpha.ogg", "Bravo.mp3" }) {
			new File(audio, name).createNewFile();
		}
		alpha = new File(audio, "Alpha.ogg").getAbsolutePath();
		Host.playable(alpha);
		Host.prepare(audio);
	}

	/**
	 * Controller of the latest main() launch, used to pause, stop, restart, resume or destroy that
	 * same activity.
	 */
	private ActivityController<MainTabHostActivity> host;

	private MainTabHostActivity main(int tab) {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		host = Robolectric.buildActivity(MainTabHostActivity.class, launch).setup();
		MainTabHostActivity main = host.get();
		// Clicking the tab view selects it as a user would, and idling lets the tab's content
		// finish laying out.
		main.getTabWidget().getChildTabViewAt(tab).performClick();
		idle();
		return main;
	}

	/** The picker the app started, on its local tab. */
	private static LocalRingtoneActivity picker() {
		// Pops the next started intent, so it must follow a click that started the picker; the
		// picker is rebuilt from that intent and its "tab_1" tab returned.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		TabHostActivity host = Robolectric.buildActivity(TabHostActivity.class, started).setup().get();
		return (LocalRingtoneActivity) Host.tab(host, "tab_1");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View tap(ListView list, int row) {
		// Row positions match child indexes only while the list is scrolled to the top, as it is
		// in these tests. The child is fetched again after idling so the caller sees the row as
		// redrawn by the click.
		list.performItemClick(list.getChildAt(row), row, 0);
		idle();
		return list.getChildAt(row);
	}

	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.localimage)).getDrawable()).getCreatedFromResId();
	}

	private static String name(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.localring)).getText().toString();
	}

	@Test
	public void localTabListsTheMediaStoreAudioAndATapPlaysThenStops() throws Exception {
		// External audio follows the internal; one still downloading is left out.
		File ext = tmp.newFolder("sd");
		// Three of the four files are expected: Alpha and Bravo first, then Charlie. Delta, marked
		// in FileDownState, is left out.
		new File(ext, "Charlie.mp3").createNewFile();
		new File(ext, "Delta.mp3").createNewFile();
		MediaStoreAudioProvider.externalDir = ext;
		new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.execSQL("insert into FileDownState values ('/sdcard/down/Delta.mp3', 1)");
		LocalRingtoneActivity local = (LocalRingtoneActivity) Host.tab(main(1), "history_tab");
		ListView list = (ListView) local.findViewById(R.id.LocalRingList);
		assertEquals(3, list.getCount());
		assertEquals("Alpha", name(list, 0));
		assertEquals("Bravo", name(list, 1));
		assertEquals("Charlie", name(list, 2));
		View row = tap(list, 0);
		assertTrue(local.mediaPlayer.isPlaying());
		assertEquals(R.drawable.localstop, icon(row));
		// Only the tapped row shows its select button; the other rows keep theirs invisible.
		assertEquals(View.VISIBLE, row.findViewById(R.id.localbut).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.localbut).getVisibility());
		row = tap(list, 0);
		assertFalse(local.mediaPlayer.isPlaying());
		assertEquals(R.drawable.yyf, icon(row));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aRingtonePlayingStopsWhenAnotherTabIsChosenWhoseLastRowShowsWhole() {
		MainTabHostActivity main = main(1);
		LocalRingtoneActivity local = (LocalRingtoneActivity) Host.tab(main, "history_tab");
		tap((ListView) local.findViewById(R.id.LocalRingList), 0);
		assertTrue(local.mediaPlayer.isPlaying());
		main.getTabWidget().getChildTabViewAt(3).performClick();
		idle();
		assertFalse(local.mediaPlayer.isPlaying());
		// The last row's label, 删除全部录音, shows whole above the tab bar.
		TextView last = (TextView) ((ViewGroup) Host.tab(main, "about_tab").findViewById(R.id.deleteAll)).getChildAt(0);
		Rect shown = new Rect();
		// A visible rectangle as tall as the label means neither the tab bar nor the screen edge
		// clips it.
		assertTrue(last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight());
	}

	@Test
	public void defaultRingInSettingsPicksTheDefaultRingtone() {
		MainTabHostActivity main = main(3);
		SettingActivity settings = (SettingActivity) Host.tab(main, "about_tab");
		TextView shown = (TextView) settings.findViewById(R.id.recordMusic);
		assertEquals("Beep", shown.getText().toString());
		settings.findViewById(R.id.default_ring).performClick();
		// Pausing and stopping the main screen models it going to the background behind the
		// picker, as it would on a phone.
		host.pause().stop();
		LocalRingtoneActivity local = picker();
		// Opened from the settings tab, the picker hides the in1 view.
		assertEquals(View.GONE, local.findViewById(R.id.in1).getVisibility());
		ListView list = (ListView) local.findViewById(R.id.LocalRingList);
		tap(list, 0).findViewById(R.id.localbut).performClick();
		assertEquals(alpha, AppPrefs.getInstance().getRingtonePath());
		// The stored settings string must end with '&' and the picked path, matching the layout
		// the main menu test checks.
		assertTrue(AppPrefs.getInstance().getSettings().endsWith("&" + alpha));
		local.getParent().findViewById(R.id.butClose).performClick();
		assertTrue(local.getParent().isFinishing());
		// Back to the main screen: it and its settings tab restart and resume.
		host.restart().resume();
		assertEquals("Alpha", shown.getText().toString());
	}

	@Test
	public void settingsTabShowsTheRingtoneChosenInTheRingtonesTab() {
		MainTabHostActivity main = main(3);
		// Here the choice is made in the ringtones tab, with no picker and no lifecycle change,
		// before going back to the settings tab.
		main.getTabWidget().getChildTabViewAt(1).performClick();
		ListView list = (ListView) Host.tab(main, "history_tab").findViewById(R.id.LocalRingList);
		tap(list, 0).findViewById(R.id.localbut).performClick();
		main.getTabWidget().getChildTabViewAt(3).performClick();
		assertEquals("Alpha", ((TextView) Host.tab(main, "about_tab").findViewById(R.id.recordMusic)).getText().toString());
	}

	@Test
	public void alarmFormGetsThePickedRingtoneAndThePickerCloses() {
		AlarmSetting1Activity form = Robolectric.buildActivity(AlarmSetting1Activity.class,
				new Intent().putExtra("mode", 1).putExtra("type", "自定义")).setup().get();
		form.findViewById(R.id.ringtoneSettingTV).performClick();
		LocalRingtoneActivity local = picker();
		ListView list = (ListView) local.findViewById(R.id.LocalRingList);
		tap(list, 0).findViewById(R.id.localbut).performClick();
		idle();
		assertEquals("Alpha", ((TextView) form.findViewById(R.id.ringtoneSettingTV)).getText().toString());
		// The form keeps its choice as name, '|', then path.
		assertEquals("Alpha|" + alpha, form.ringtoneUri);
		// Robolectric's finish of a tab does not reach its host, as a phone's does.
		assertTrue(local.isFinishing());
		// A pick for an alarm form leaves the default ringtone name as it was.
		assertEquals("Beep", AppPrefs.getInstance().getRingtoneName());
	}

	@Test
	public void aTakeLongerThanASecondIsListedAShorterOneDropped() throws Exception {
		RecordRingtoneActivity rec = (RecordRingtoneActivity) Host.tab(main(2), "guangyu");
		ListView list = (ListView) rec.findViewById(R.id.RecordRingtoneList);
		View button = rec.findViewById(R.id.recordImage);
		button.performClick();
		// Sleeping 1100 ms makes the take longer than a second, so it is kept and listed.
		Thread.sleep(1100);
		button.performClick();
		idle();
		assertEquals(1, list.getCount());
		String kept = name(list, 0);
		assertTrue(kept.endsWith(".amr"));
		// An immediate start and stop makes a take too short to keep; its file must be deleted, so
		// the folder still lists only the kept take.
		button.performClick();
		button.performClick();
		idle();
		assertEquals("录音时间过短，请重新录制", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(kept), Arrays.asList(rec.recordDir.list()));
		assertEquals(1, list.getCount());
		// A tap plays the recording; its select button makes it the default ringtone (mode 0).
		Host.playable(rec.recordDirPath + kept);
		tap(list, 0).findViewById(R.id.localbut).performClick();
		assertTrue(rec.mediaPlayer.isPlaying());
		assertEquals(kept, AppPrefs.getInstance().getRingtoneName());
	}

	@Test
	public void leavingWhileRecordingEndsTheTakeAndFreesTheMicrophone() throws Exception {
		RecordRingtoneActivity rec = (RecordRingtoneActivity) Host.tab(main(2), "guangyu");
		rec.findViewById(R.id.recordImage).performClick();
		// Reads the activity's private recorder field by reflection, so its state can still be
		// checked after the activity is destroyed.
		MediaRecorder microphone = ReflectionHelpers.getField(rec, "recorder");
		Thread.sleep(1100);
		host.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(microphone).getState());
		// The take cut off by leaving is still saved as one file.
		assertEquals(1, rec.recordDir.list().length);
	}

	/** A microphone another app holds: start fails, as on a phone. */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends ShadowMediaRecorder {
		/**
		 * Only start is replaced; every other recorder call keeps ShadowMediaRecorder's behaviour.
		 */
		@Implementation
		protected void start() {
			throw new IllegalStateException("start failed");
		}
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void aTakeThatCannotStartSaysSoAndLeavesNoFile() throws Exception {
		RecordRingtoneActivity rec = (RecordRingtoneActivity) Host.tab(main(2), "guangyu");
		View button = rec.findViewById(R.id.recordImage);
		button.performClick();
		assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rec.recordDir.list().length);
		// The second click, after a failed start, must not add a row.
		button.performClick();
		idle();
		assertEquals(0, ((ListView) rec.findViewById(R.id.RecordRingtoneList)).getCount());

		// No Recorder folder can be made where the card's folder is a file.
		ShadowToast.reset();
		ShadowEnvironment.setExternalStorageDirectory(tmp.newFile("card").toPath());
		// A fresh main screen is launched after the storage directory is changed, and it tries to
		// record there.
		Host.tab(main(2), "guangyu").findViewById(R.id.recordImage).performClick();
		assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoCardATapOnRecordAsksForOne() {
		// With the card reported as removed, recording must not start and a toast asks for a card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		RecordRingtoneActivity rec = (RecordRingtoneActivity) Host.tab(main(2), "guangyu");
		rec.findViewById(R.id.recordImage).performClick();
		assertEquals("请插入sdCard", ShadowToast.getTextOfLatestToast());
	}

	private static void menu(ListView list, int row, int item) {
		// The long press opens an AlertDialog list whose items are picked by position. As these
		// tests use them, 1 sets the default ringtone, 2 renames, 3 deletes and 4 deletes all.
		list.getChildAt(row).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
		idle();
	}

	@Test
	public void aTapAfterADeletePlaysTheRecordingLeft() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Recorder");
		dir.mkdirs();
		for (String name : new String[] { "a.amr", "b.amr" }) {
			new File(dir, name).createNewFile();
			Host.playable(new File(dir, name).getAbsolutePath());
		}
		ListView list = (ListView) Host.tab(main(2), "guangyu").findViewById(R.id.RecordRingtoneList);
		// Row 1 is playing when row 0 is deleted; a tap on the row left at 0 must then play it, as
		// the stop icon shows.
		tap(list, 1);
		menu(list, 0, 3);
		assertEquals(R.drawable.localstop, icon(tap(list, 0)));
	}

	@Test
	public void renameDeleteAndDeleteAllActOnTheRecordings() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Recorder");
		dir.mkdirs();
		for (String name : new String[] { "a.amr", "b.amr", "c.amr", "note.txt" }) {
			new File(dir, name).createNewFile();
		}
		MainTabHostActivity main = main(2);
		RecordRingtoneActivity rec = (RecordRingtoneActivity) Host.tab(main, "guangyu");
		ListView list = (ListView) rec.findViewById(R.id.RecordRingtoneList);
		// note.txt is not listed: only the three .amr files are.
		assertEquals(3, list.getCount());
		menu(list, 0, 1);
		assertEquals(name(list, 0), AppPrefs.getInstance().getRingtoneName());
		// Row order is not assumed, so b.amr's row is looked up by name.
		int row = Arrays.asList(name(list, 0), name(list, 1), name(list, 2)).indexOf("b.amr");
		menu(list, row, 2);
		AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText field = (EditText) shadowOf(rename).getView();
		// The rename field shows the name without its extension, and the new name gets .amr added
		// back.
		assertEquals("b", field.getText().toString());
		field.setText("Morning");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(new File(dir, "Morning.amr").exists());
		assertFalse(new File(dir, "b.amr").exists());

		row = Arrays.asList(name(list, 0), name(list, 1), name(list, 2)).indexOf("Morning.amr");
		menu(list, row, 3);
		assertFalse(new File(dir, "Morning.amr").exists());
		assertEquals(2, list.getCount());

		menu(list, 0, 4);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定删除全部录音吗？", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, list.getCount());
		// Delete all removes only the recordings; the non-.amr file is left in the folder.
		assertEquals(Arrays.asList("note.txt"), Arrays.asList(dir.list()));

		new File(dir, "d.amr").createNewFile();
		main.getTabWidget().getChildTabViewAt(3).performClick();
		// The settings tab has its own delete-all with its own dialog; confirming it must delete
		// the recordings and close the dialog.
		Host.tab(main, "about_tab").findViewById(R.id.deleteAll).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.delete_OK).performClick();
		assertFalse(new File(dir, "d.amr").exists());
		assertFalse(dialog.isShowing());
	}
}
