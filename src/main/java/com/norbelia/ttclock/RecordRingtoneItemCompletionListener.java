/*
 * When playback started from a tap in the recorded list ends, resets that item's "isImage" to
 * R.drawable.yyf and redraws through recordAdapter. The item's "isSelect" value is not changed, so
 * it stays highlighted.
 */
package com.norbelia.ttclock;

import android.media.MediaPlayer;

import com.norbelia.uzfuq.R;

import java.util.Map;

@SuppressWarnings("unchecked")
class RecordRingtoneItemCompletionListener implements MediaPlayer.OnCompletionListener {
	private final int position;
	 /**
	  * Reached through parent.p to the activity that owns recordList and recordAdapter.
	  */
	 final RecordRingtoneItemClickListener parent;
	RecordRingtoneItemCompletionListener(RecordRingtoneItemClickListener parent, int position){
		this.parent = parent;
		this.position = position;
	}

public void onCompletion(MediaPlayer mp) {
 //停止播放，设置为未播放过的状态
	((Map)parent.p.recordList.get(position)).put("isImage" , R.drawable.yyf);
	parent.p.recordAdapter.notifyDataSetChanged();                    
	}
 
}
