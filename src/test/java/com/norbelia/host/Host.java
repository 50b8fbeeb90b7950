package com.norbelia.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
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
 * cannot start LocalActivityManager's embedded activities, so HostLocalActivityManager builds them.
 * robolectric.properties names the shadows for every test and the start.
 */
public final class Host {
	private Host() {
	}

	/** The feedback stand-in, started once for the JVM that the proxy settings point at. */
	public static FeedbackServer feedback;

	/**
	 * A phone with an SD card, a media store listing the audio files of audioDir (null: none) and
	 * a network reaching the feedback stand-in.
	 */
	public static void prepare(File audioDir) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaStoreAudioProvider.internalDir = audioDir;
		MediaStoreAudioProvider.externalDir = null;
		Robolectric.setupContentProvider(MediaStoreAudioProvider.class, MediaStore.AUTHORITY);
		if (feedback == null) {
			feedback = new FeedbackServer();
			feedback.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(feedback.getPort()));
		}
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
		@RealObject
		private LocalActivityManager realObject;
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		private String currentId;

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
				controller.create().start().postCreate(null).resume();
				started.put(id, controller);
			}
			currentId = id;
			return controller.get().getWindow();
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
