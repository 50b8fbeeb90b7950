/*
 * When playback started from a context menu on the recorded list ends, resets the "isImage" of the
 * menu's item to R.drawable.yyf and redraws through the activity's recordAdapter. The index is
 * read from menuInfo.position at completion time.
 */
package com.norbelia.ttclock;

import android.media.MediaPlayer;
import android.widget.AdapterView;

import com.norbelia.uzfuq.R;

import java.util.Map;

@SuppressWarnings("unchecked")
class RecordRingtoneMenuCompletionListener  implements MediaPlayer.OnCompletionListener {
    /**
     * Holds the context menu's target row; only its position is used.
     */
    private final AdapterView.AdapterContextMenuInfo menuInfo;
	final RecordRingtoneActivity p;

	RecordRingtoneMenuCompletionListener(RecordRingtoneActivity p, AdapterView.AdapterContextMenuInfo menuInfo	) {
		this.p = p;
		this.menuInfo = menuInfo;
	}

	public void onCompletion(MediaPlayer mp) {
  //停止播放，设置为未播放过的状态
		((Map)p.recordList.get(menuInfo.position)).put("isImage" , R.drawable.yyf);
		p.recordAdapter.notifyDataSetChanged();
	}
}
