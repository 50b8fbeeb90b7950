/*
 * Flips RecordRingtoneActivity.recording on each click, swapping the record image and button
 * drawables and then calling startRecording or stopRecording.
 */
package com.norbelia.ttclock;

import android.view.View;

import com.norbelia.uzfuq.R;

/**
 * Toggles recording; recording true means a recording is in progress.
 */
class RecordToggleListener implements View.OnClickListener {
	  final RecordRingtoneActivity p;

	  RecordToggleListener(RecordRingtoneActivity p){
		  this.p = p;
	  }
	
	public void onClick(View v) {
		   // The flag is set before startRecording or stopRecording runs, so those methods already
		   // see the new state.
		   if (!p.recording) {
	        	//录音
	        	 p.recording = true;
	        	 p.recordImageView.setBackgroundResource(R.drawable.record_2);
	        	 p.recordButton.setBackgroundResource(R.drawable.liyin);
	        	 p.startRecording();
	           } else if (p.recording){
	        	//停止  	   
	         	p. recording = false;
	         	p. recordImageView.setBackgroundResource(R.drawable.record_1);
	         	p. recordButton.setBackgroundResource(R.drawable.tishi);
	               // Restores the idle drawables record_1 and tishi before stopping.
	               p.stopRecording();
	       }
	}

}
