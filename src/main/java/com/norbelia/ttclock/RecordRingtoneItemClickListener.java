/*
 * Handles taps in the recorded-ringtone list the same way as the local list, using
 * RecordRingtoneActivity.selectedPosition (-1 for none), audioPlayer and the "isImage" key. A
 * repeat tap toggles between stopping and playing the item's "path". A tap on another item clears
 * the old item's icon and selection, then plays the new one. Each tap registers a
 * RecordRingtoneItemCompletionListener for the tapped position and redraws through recordAdapter.
 */
package com.norbelia.ttclock;

import android.view.View;
import android.widget.AdapterView;

import com.norbelia.uzfuq.R;

import java.util.Map;

    @SuppressWarnings("unchecked")
	class RecordRingtoneItemClickListener implements AdapterView.OnItemClickListener {
final RecordRingtoneActivity p; 
RecordRingtoneItemClickListener(RecordRingtoneActivity p){
	this.p = p;
}
    	 public void onItemClick(AdapterView<?> parent, View view, int position, long id){            
             
             // Only a repeat tap on the selected item can stop playback; a tap on any other item
             // always starts playing it.
             if(p.selectedPosition==position){
           	  if(p.audioPlayer.isPlaying()){
           		  ((Map)p.recordList.get(position)).put("isImage" , R.drawable.yyf);
                 	 //停止播放
           		 p. audioPlayer.stop();
                 }else{
               	  ((Map)p.recordList.get(position)).put("isImage" , R.drawable.localstop);
               		//播放音乐
               	p.	audioPlayer.play(((Map)p.recordList.get(position)).get("path").toString(), false);
                 }
             }else{
           	//非上次选中项
           	if(p.selectedPosition!=-1){
           	((Map)p.	recordList.get(p.selectedPosition)).put("isImage" , R.drawable.yyf);
           	((Map)p.	recordList.get(p.selectedPosition)).put("isSelect" , false);
              }
           	((Map)p.	recordList.get(position)).put("isImage" , R.drawable.localstop);
           	//播放音乐
           	p.	audioPlayer.play(((Map)p.	recordList.get(position)).get("path").toString(), false);
             }
         	((Map)p.recordList.get(position)).put("isSelect" , true);
         	// Updated after the old selection was cleared through the previous value.
         	p.selectedPosition=position;
    		
    		//监听播放是否完成  
         	p.mediaPlayer.setOnCompletionListener(new RecordRingtoneItemCompletionListener(this, position));           
                 // Makes the list redraw from the changed "isImage" and "isSelect" entries.
                 p.recordAdapter.notifyDataSetChanged();    
    	 }
     }
