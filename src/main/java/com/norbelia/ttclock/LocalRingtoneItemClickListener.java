/*
 * Handles taps in the local ringtone list, keeping one selected item whose index is
 * LocalRingtoneActivity.selectedPosition, with -1 for none. Tapping the selected item again
 * toggles between stopping and playing its "path". Tapping another item clears the previous one's
 * icon and selection and starts the new one. Each tap also registers a fresh completion listener
 * for the tapped position and redraws the list.
 */
package com.norbelia.ttclock;

import android.view.View;
import android.widget.AdapterView;

import com.norbelia.uzfuq.R;

import java.util.Map;

@SuppressWarnings("unchecked")
class LocalRingtoneItemClickListener implements AdapterView.OnItemClickListener {
	final LocalRingtoneActivity p ;
	LocalRingtoneItemClickListener(LocalRingtoneActivity p){
		this.p = p;
	}

public void onItemClick(AdapterView<?> parent, View view, int position, long id){            
         // A repeat tap on the current item toggles playback, with the icon set to localstop while
         // playing and yyf while stopped.
         if(p.selectedPosition==position){
       	  if(p.ringtonePlayer.isPlaying()){
       		  ((Map)p.ringtones.get(position)).put("image" , R.drawable.yyf);
             	 //停止播放
       		 p. ringtonePlayer.stop();
             }else{
           	  ((Map)p.ringtones.get(position)).put("image" , R.drawable.localstop);
           		//播放音乐
           	p.	ringtonePlayer.play(((Map)p.ringtones.get(position)).get("path").toString(), false);
             }
         }else{
       	//非上次选中项
       	if(p.selectedPosition!=-1){
       	((Map)p.	ringtones.get(p.selectedPosition)).put("image" , R.drawable.yyf);
       	((Map)p.	ringtones.get(p.selectedPosition)).put("isSelect" , false);
          }
       	((Map)p.	ringtones.get(position)).put("image" , R.drawable.localstop);
       	//播放音乐
       	p.	ringtonePlayer.play(((Map)p.	ringtones.get(position)).get("path").toString(), false);
         }
     	((Map)p.	ringtones.get(position)).put("isSelect" , true);
     	// This runs only after the previous item was cleared through the old selectedPosition
     	// above; updating it earlier would clear the newly tapped item instead.
     	p.	selectedPosition=position;
		
		//监听播放是否完成  
     	p.	mediaPlayer.setOnCompletionListener(new LocalRingtoneCompletionListener(this, position));           
             
		// Redraws the rows so getView picks up the changed "image" and "isSelect" values.
		p.adapter.notifyDataSetChanged();
	}
    }
