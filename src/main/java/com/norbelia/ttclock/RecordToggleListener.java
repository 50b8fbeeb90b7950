package com.norbelia.ttclock;

import android.view.View;

import com.norbelia.uzfuq.R;

/**
 * Toggles recording; recordSaved true means a recording is in progress.
 */
class RecordToggleListener implements View.OnClickListener {
	  final RecordRingtoneActivity p;

	  RecordToggleListener(RecordRingtoneActivity p){
		  this.p = p;
	  }
	
	public void onClick(View paramView) {
		   // The flag and images change before startRecording or stopRecording, so they flip even
		   // if that call throws.
		   if (!p.recordSaved) {
	        	//录音
	        	 p.recordSaved = true;
	        	 p.recordImageView.setBackgroundResource(R.drawable.record_2);
	        	 p.recordButton.setBackgroundResource(R.drawable.liyin);
	        	 p.startRecording();
	           } else if (p.recordSaved){
	        	//停止  	   
	         	p. recordSaved = false;
	         	p. recordImageView.setBackgroundResource(R.drawable.record_1);
	         	p. recordButton.setBackgroundResource(R.drawable.tishi);
	               p.stopRecording();
	       }
	}

}
