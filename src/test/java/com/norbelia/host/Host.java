package com.norbelia.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part: what a phone gives the app and Robolectric does not. Used by the start and the
 * tests, never by main code. Robolectric's own TabHost, TabSpec and TabActivity fakes keep no tab
 * views, so the shadows below implement nothing and let the framework's classes run; the framework
 * cannot start LocalActivityManager's embedded activities, so HostLocalActivityManager builds them
 * and hands them the host's resume, pause, stop and destroy as a phone does.
 * robolectric.properties names the shadows for every test and the start.
 */
public final class Host {
	private Host() {
	}

	/**
	 * The feedback stand-in, started once per sandbox (each graphics mode has its own); prepare
	 * points the JVM's proxy settings at it.
	 */
	public static FeedbackServer feedback;

	/**
	 * A phone with an SD card, its default volumes, a media store listing the audio files of
	 * audioDir (null: none) and a network reaching the feedback stand-in.
	 */
	public static void prepare(File audioDir) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A phone's default volumes: system 7 of 7, ring 5, music 5 of 15, alarm 6 of 7, notification 5.
		AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
		int[][] volumes = { { AudioManager.STREAM_SYSTEM, 7 }, { AudioManager.STREAM_RING, 5 },
				{ AudioManager.STREAM_MUSIC, 5 }, { AudioManager.STREAM_ALARM, 6 }, { AudioManager.STREAM_NOTIFICATION, 5 } };
		for (int[] v : volumes) {
			audio.setStreamVolume(v[0], v[1], 0);
		}
		MediaStoreAudioProvider.internalDir = audioDir;
		MediaStoreAudioProvider.externalDir = null;
		Robolectric.setupContentProvider(MediaStoreAudioProvider.class, MediaStore.AUTHORITY);
		if (feedback == null) {
			feedback = new FeedbackServer();
			feedback.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(feedback.getPort()));
	}

	/** Lets MediaPlayer prepare and play the file at path, as a phone plays a real sound file. */
	public static void playable(String path) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(3000, 0));
	}

	/** The embedded activity a tab of this TabActivity started under the tab's tag. */
	public static Activity tab(TabActivity host, String tag) {
		return host.getLocalActivityManager().getActivity(tag);
	}

	@Implements(TabHost.class)
	public static class HostTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class HostTabSpec {
	}

	@Implements(TabActivity.class)
	public static class HostTabActivity extends ShadowActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class HostLocalActivityManager {
		/** A tab's states, as LocalActivityManager keeps them; 0 is destroyed. */
		private static final int CREATED = 1, STARTED = 2, RESUMED = 3;
		@RealObject
		private LocalActivityManager realObject;
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		private final Map<String, Integer> states = new HashMap<>();
		private String currentId;
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> controller = started.get(id);
			if (controller == null) {
				Activity parent = ReflectionHelpers.getField(realObject, "mParent");
				Class<? extends Activity> cls;
				try {
					cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				controller = Robolectric.buildActivity(cls, intent);
				ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
				org.robolectric.Shadows.shadowOf(controller.get()).setParent(parent);
				// As Activity.attach does for a child: an embedded window has no title.
				controller.get().getWindow().setContainer(parent.getWindow());
				controller.create().start().postCreate(null);
				started.put(id, controller);
				states.put(id, STARTED);
			}
			if (resumed && currentId != null && !currentId.equals(id)) {
				step(currentId, STARTED);
			}
			currentId = id;
			if (resumed) {
				step(id, RESUMED);
			}
			return controller.get().getWindow();
		}

		/** Moves a tab to state one step at a time, as LocalActivityManager.moveToState does. */
		private void step(String id, int state) {
			ActivityController<? extends Activity> c = started.get(id);
			for (int s = states.get(id); s != state; s += s < state ? 1 : -1) {
				if (s == CREATED && state > s) {
					c.restart();
				} else if (s == STARTED && state > s) {
					c.resume();
				} else if (s == RESUMED) {
					c.pause();
				} else if (s == STARTED) {
					c.stop();
				} else {
					c.destroy();
				}
			}
			states.put(id, state);
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (currentId != null) {
				step(currentId, RESUMED);
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			resumed = false;
			if (currentId != null) {
				step(currentId, STARTED);
			}
		}

		@Implementation
		protected void dispatchStop() {
			for (String id : started.keySet()) {
				step(id, CREATED);
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (String id : started.keySet()) {
				step(id, 0);
			}
			started.clear();
			currentId = null;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> controller = started.get(id);
			return controller == null ? null : controller.get();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return getActivity(currentId);
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}
	}
}
