/*
 * When local ringtone playback ends, resets the "image" of the item at the captured position to
 * R.drawable.yyf and asks the activity's adapter to redraw. "isSelect" is left untouched, so the
 * finished item stays selected.
 */
package com.norbelia.ttclock;

import android.media.MediaPlayer;

import com.norbelia.uzfuq.R;

import java.util.Map;

@SuppressWarnings("unchecked")
class LocalRingtoneCompletionListener implements MediaPlayer.OnCompletionListener {
	/**
	 * The list index captured when playback started; it is used as-is when completion fires.
	 */
	private final int position;
	final LocalRingtoneItemClickListener p ;
	LocalRingtoneCompletionListener(LocalRingtoneItemClickListener p,int position){
		this.p = p;
		this.position = position;
	}

@Override
	public void onCompletion(MediaPlayer mp) {
     //停止播放，设置为未播放过的状态
   ((Map)p.p.	ringtones.get(position)).put("image" , R.drawable.yyf);
	p.p.	adapter.notifyDataSetChanged();                    
	}

}
