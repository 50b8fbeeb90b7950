/*
 * Lists audio files from the device's internal and external media stores so the user can pick a
 * ringtone. onCreate calls loadRingtones to build a list of maps (musicName, isSelect, path,
 * image) and hands that list to LocalRingtoneAdapter. For each external track, loadRingtones
 * consults isDownloading against the app's FileDownState table and skips any match. One
 * MediaPlayer is shared with RingtonePlayer: it is stopped in onPause, which also resets every
 * row's image, and released in onDestroy.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvaria.db.AppDatabaseHelper;
import com.pelvaria.util.RingtonePlayer;
import com.norbelia.uzfuq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalRingtoneActivity extends Activity{

	private ListView ringtoneList;
	/**
	 * Holds one HashMap per track; the adapter and onPause read and modify these same maps, so a
	 * change to an entry shows in the list after notifyDataSetChanged.
	 */
	List ringtones = new ArrayList();
	LocalRingtoneAdapter adapter;
	int selectedPosition = -1;
	RingtonePlayer ringtonePlayer;
	MediaPlayer mediaPlayer;
	private LinearLayout container;
	int mode;
	
	/**
	 * 加载本地铃声
	 */
	public List loadRingtones(){
		//查询内部存储器里面的音乐文件
    	ContentResolver cr = getContentResolver();
    	// The internal query has no DISPLAY_NAME column, so internal tracks are never checked
    	// against the download table; column 2 is TITLE in both projections.
    	Cursor internalCursor = cr.query(
    			MediaStore.Audio.Media.INTERNAL_CONTENT_URI, 
    			new String[] {   MediaStore.Audio.Media._ID, //0
    							 MediaStore.Audio.Media.DATA, 
    	                		 MediaStore.Audio.Media.TITLE,
    							 }, 
    	                		 null, 
    	                		 null, 
    	                		 MediaStore.Audio.Media._ID + " asc");
		if(internalCursor!=null) {
        	while(internalCursor.moveToNext()) {
        		HashMap map = new HashMap();
        		map.put("musicName", internalCursor.getString(2));
        		map.put("isSelect", false);
        		// The path is read through the "_data" column name, which is the value of
        		// MediaStore.Audio.Media.DATA, rather than through a fixed index.
        		map.put("path", internalCursor.getString(internalCursor.getColumnIndex("_data")));
        		// Every row starts with the same yyf image, and onPause sets rows back to it.
        		map.put("image", R.drawable.yyf);
        		
        		ringtones.add(map);
        	}
        	internalCursor.close();
        }else{
        	Toast.makeText(this, "无本地歌曲！", Toast.LENGTH_SHORT).show();
        }
		
		//查询SD卡里面的音乐文件
		Cursor externalCursor = cr.query(
    		MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
    		new String[] { MediaStore.Audio.Media._ID, //0
    						MediaStore.Audio.Media.DATA, 
    		                MediaStore.Audio.Media.TITLE,
    		                MediaStore.Audio.Media.DISPLAY_NAME}, 
    		                null, 
    		                null, 
    		                MediaStore.Audio.Media._ID + " asc");
        if(externalCursor!=null) {
        	while(externalCursor.moveToNext()) {
        		// Column 3 is DISPLAY_NAME, which only this projection has. Tracks for which
        		// isDownloading finds a match are skipped.
        		HashMap map = new HashMap();
        		//过滤掉没有下载完的歌曲
        		if(!isDownloading(externalCursor.getString(3))){
        		} else continue;
        		map.put("musicName", externalCursor.getString(2));
        		map.put("isSelect", false);
        		map.put("path", externalCursor.getString(externalCursor.getColumnIndex("_data")));
        		map.put("image", R.drawable.yyf);
        		
        		ringtones.add(map);
        	}
        	externalCursor.close();
        }else{
        	Toast.makeText(this, "无本机歌曲！", Toast.LENGTH_SHORT).show();
        }
        
        // Rows are appended to the ringtones field itself and that same list is returned, so each
        // call adds to whatever the list already holds.
        return ringtones;
	}
	
	/**
	 * Scans every FileDownState row and returns true at the first row whose downpath contains
	 * displayName as a substring and whose state is not 4; it returns false when the table is
	 * empty or nothing matches. Opens and closes its own database on each call, so loadRingtones
	 * pays one query per external track.
	 */
	public boolean isDownloading(String displayName){
    	boolean isExisted = false;
    	AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
    	Cursor cursor = db.rawQuery("select downpath,state from FileDownState", null);
    	while(cursor.moveToNext()){
    		String downPath = cursor.getString(0);
    		int state = cursor.getInt(1);
    		if((downPath.indexOf(displayName)!=-1)&&state!=4){
    			isExisted = true;
    			break;
    		}
    	}
    	cursor.close();
    	db.close();
    	return isExisted;
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_ringtone);
        
        Intent intent=getIntent();
        // mode falls back to 0 when the extra is missing; MainTabHostActivity passes 0 explicitly.
        mode=intent.getIntExtra("mode", 0);
    	container = (LinearLayout) LocalRingtoneActivity.this.findViewById(R.id.in1);
    	ringtoneList = (ListView) findViewById(R.id.LocalRingList);
    	// Tracks must be loaded before the adapter is built, because the adapter receives this
    	// list.
    	ringtones = loadRingtones();
    	mediaPlayer = new MediaPlayer();
        // RingtonePlayer and this activity share the same MediaPlayer, which is why stopping and
        // releasing it here also affects RingtonePlayer.
        ringtonePlayer = new RingtonePlayer(this, mediaPlayer);
       
        adapter = new LocalRingtoneAdapter(this,
    			this, ringtones);
    	ringtoneList.setAdapter(adapter);
		ringtoneList.setOnItemClickListener(new LocalRingtoneItemClickListener(this));
		// The in1 container is hidden only when the launching intent's flags equal exactly 111.
		if(getIntent().getFlags()==111){
			container.setVisibility(View.GONE);
		}
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing the player after super.onDestroy frees its native resources; the player cannot
		// be used again after this.
		mediaPlayer.release();
	}
	
    @Override
    protected void onPause(){
    	super.onPause();
    	//停止音乐播放
        mediaPlayer.stop();
        
        // Putting yyf back on every row clears any per-row image change made during playback, and
        // the list is refreshed once after the whole loop.
        if(ringtones.size()!=0){
        	for(int i = 0; i < ringtones.size(); i++){
            	Map map = (Map)ringtones.get(i);
            	map.put("image", R.drawable.yyf);
            }
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    	}else{
    	}
    }
}
