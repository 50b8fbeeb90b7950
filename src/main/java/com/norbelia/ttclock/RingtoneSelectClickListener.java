package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelvaria.util.AppPrefs;

import java.util.Map;

/**
 * The select button of a ringtone row. In mode 1 (opened from an alarm form) the choice goes to the
 * open form as "name|path" in a WOWORINGTONE_SET broadcast and the picker closes; in any other mode
 * it becomes the default ringtone.
 */
public class RingtoneSelectClickListener implements View.OnClickListener {
	private final Activity activity;
	private final int mode;
	private final String name;
	private final String path;

	RingtoneSelectClickListener(LocalRingtoneAdapter adapter, int position) {
		this(adapter.p, adapter.p.mode, ((Map) adapter.items.get(position)).get("musicName").toString(),
				((Map) adapter.items.get(position)).get("path").toString());
	}

	public RingtoneSelectClickListener(Activity activity, int mode, String name, String path) {
		this.activity = activity;
		this.mode = mode;
		this.name = name;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		if (mode == 1) {
			activity.sendBroadcast(new Intent("WOWORINGTONE_SET").putExtra("ringtone", name + "|" + path));
			// A tab's finish closes the activity hosting it, the picker.
			activity.finish();
		} else {
			AppPrefs.getInstance().setDefaultRingtone(path, name);
		}
	}
}
