/*
 * Main alarm list screen. onCreate sets the layout, loads the tips preference and tip images,
 * inflates the alarm-type popup view and registers a TimeChangeReceiver for
 * "WOWODESKCLOCK_UPDATE", which onDestroy unregisters. onResume reloads alarms from the "WoWo"
 * table, posts refreshTask on uiHandler (removed in onPause) and shows or hides the four tips from
 * "tips_tittle". A return from request 1 with RESULT_OK reloads the list and hides the tips.
 * Helper listener classes receive this activity and use its package-private fields.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvaria.db.AppDatabaseHelper;
import com.pelvaria.model.Alarm;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AppPrefs;
import com.norbelia.uzfuq.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WoWoDeskClockActivity extends Activity {

    /**
     * Shared AppPrefs instance from getInstance.
     */
    AppPrefs clockManager = AppPrefs.getInstance();
    /**
     * Null until reloadAlarms first runs in onResume; the collect and sort methods need it set.
     */
    List alarmList = null;
    AlarmListAdapter alarmAdapter = null;
private ListView alarmListView;
	private ImageButton followButton;

	ImageButton navigateBackButton;
		private TextView normalLabel;
private TimeChangeReceiver alarmReceiver = null;
	
	
	private TextView birthdayLabel;
	private TextView meetingLabel;
	private TextView telLabel;
	private TextView getupLabel;
	private TextView strikeLabel;
	private RelativeLayout mainLayout;
	private View popupView;
	PopupWindow popupWindow;
	private FrameLayout frameLayout;
    ImageView tipOne, tipTwo, tipThree, tipFour;
    SharedPreferences tipsPrefs;
    boolean showTips;


		/**
		 * @category 根据条件收集所有的关闭的闹钟到指定容器中
		 * @param coll 用于装载闹钟的容器
		 */
		private void collectDisabledAlarms( List coll ) {
		    // Appends only disabled alarms to coll, leaving existing contents in place.
		    for( int i=0; i<alarmList.size(); i++ ) {
		    	if( !((Alarm)alarmList.get(i)).isEnabled() ) {		    	
		    	coll.add( alarmList.get(i) );
		        
		        }
		    }
		}
		
		 /**
		  * The returned size includes anything already in coll, so onKeyDown passes an empty list
		  * to get just the count of enabled alarms.
		  */
		 int collectEnabledAlarms( List coll )
		    {
		        for( int i=0; i<alarmList.size(); i++ )
		        {
		            if( ((Alarm)alarmList.get(i)).isEnabled() )
		                coll.add( alarmList.get(i) );
		        }
		        return coll.size();
		    }
		
		/**
		 * Hides all four tip images; the matching preference is committed by onActivityResult and
		 * read again in onResume.
		 */
		final void hideTips() {
	        tipOne.setVisibility(View.GONE);
	        tipTwo.setVisibility(View.GONE);
	        tipThree.setVisibility(View.GONE);
	        tipFour.setVisibility(View.GONE);
	        
	        // edit the "tipsPrefs"
	        tipsPrefs.edit();
	    }
		
		/**
		 * Must run after popupView is inflated in onCreate, because the six type labels are looked
		 * up in popupView rather than in the main layout.
		 */
		private void bindViews(){
			alarmListView = (ListView)findViewById(R.id.alarms_list);
			followButton = (ImageButton) findViewById(R.id.FollowButton);
			navigateBackButton = (ImageButton) findViewById(R.id.NavigateBack);
			normalLabel = (TextView) popupView.findViewById(R.id.Normal);
			birthdayLabel = (TextView) popupView.findViewById(R.id.Birthday);
			meetingLabel = (TextView) popupView.findViewById(R.id.meeting);
			telLabel = (TextView) popupView.findViewById(R.id.Tel);
			getupLabel = (TextView) popupView.findViewById(R.id.Getup);
			strikeLabel = (TextView) popupView.findViewById(R.id.Strike);	
			 mainLayout = (RelativeLayout) findViewById(R.id.wowomain);
			 mainLayout.setAddStatesFromChildren(true);
			 navigateBackButton.setBackgroundResource(R.drawable.clock_edit);
		}
		
		/**
		 * Rebinds views and listeners, queries the "WoWo" alarms and builds a new adapter on every
		 * call. An empty list hides the edit button and uses background1; a list of one or more
		 * shows it and uses background.
		 */
		final void reloadAlarms(){
			setClickListeners();
			alarmList = ActivityHelper.queryAlarms(this, false,"WoWo");
			 if(alarmList.size() == 0){
		           	navigateBackButton.setVisibility(View.INVISIBLE);	 
		            mainLayout.setBackgroundResource(R.drawable.background1);
		           } else {		        	 
		        		navigateBackButton.setVisibility(View.VISIBLE);
		        		mainLayout.setBackgroundResource(R.drawable.background);
		           }
			alarmAdapter = new AlarmListAdapter( this, this, alarmList );
	        alarmListView.setAdapter( alarmAdapter );
		}
		
		/**
		 * Sorts alarmList in place with AlarmOrderComparator and then refreshes the current
		 * adapter, so reloadAlarms must have run first.
		 */
		final void sortAlarms() {
		    Collections.sort( alarmList, new AlarmOrderComparator(this) );    		  
			alarmAdapter.notifyDataSetChanged();
		}


	/**
	 * The dialog appears only while "showAlarmFailInfo" in "ttclock_settings" is true, which is
	 * the default. Its negative button is handled by AlarmFailTipDisableListener.
	 */
	private void showFailInfoDialog(){
		SharedPreferences preferences = this.getSharedPreferences("ttclock_settings", Activity.MODE_PRIVATE);
		if(preferences.getBoolean("showAlarmFailInfo", true)){
			 new AlertDialog.Builder(this)
		     .setTitle("温馨提示")
		     .setMessage("由于系统及第三方软件的原因，下列情况闹钟可能会不响铃：\n1.关机;\n2.静音模式；\n3.闹钟后台被安全软件清理了；\n4.插耳机时闹钟铃声无法外放；\n5.将天天闹钟安装到了SD卡。")
		     .setPositiveButton("我知道了", null)
		     .setNegativeButton("不再提示", new AlarmFailTipDisableListener(this))
		     .show();
		}
	}

			
		/**
		 * Creates the popup on first use with an empty BitmapDrawable background and focus. This
		 * method only dismisses the popup when it is showing; it never shows it.
		 */
		final void togglePopup(){
			if(popupWindow == null){
				popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
			}
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
		}
		
		
		   /**
		    * Returns an empty string when no row has this _id. Each call opens its own database
		    * helper and closes the cursor and the database before returning.
		    */
		   public String queryLabel(String id){
			   String label ="";
			    SQLiteDatabase db = new AppDatabaseHelper(this).getReadableDatabase();
			    Cursor cursor = db.rawQuery("select label from WoWo where _id=?", new String[]{id});
			    if(cursor.moveToNext()) {	 
			    	 label	  = cursor.getString(cursor.getColumnIndex("label"));   	   	 
			    }     
			    cursor.close();
			    db.close();
			    return label;
		    }
		   
		   
		/**
		 * Calls bindViews first, so every field used below is bound before its listener is set.
		 */
		void setClickListeners(){  
			bindViews();
			followButton.setOnClickListener(new PopupShowClickListener(this));
			navigateBackButton.setOnClickListener(new EditModeToggleListener(this));						                    			
			normalLabel.setOnClickListener(new CustomAlarmClickListener(this));
			birthdayLabel.setOnClickListener(new BirthdayAlarmClickListener(this)); 
			meetingLabel.setOnClickListener(new MeetingAlarmClickListener(this));
			telLabel.setOnClickListener(new MemoAlarmClickListener(this)); 
			getupLabel.setOnClickListener(new WakeUpAlarmClickListener(this));
			strikeLabel.setOnClickListener(new CountdownAlarmClickListener(this));
		}

	public void finish(){
		super.finish();
	}

    /**
     * Only request 1 with RESULT_OK triggers the reload, the failure-info dialog and the tips
     * reset. The "tips_tittle" flag is committed here so that the next onResume also keeps the
     * tips hidden.
     */
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_ADD1 == requestCode && RESULT_OK == resultCode) {
            reloadAlarms();        
            showFailInfoDialog();
            tipsPrefs.edit().putBoolean("tips_tittle",  false).commit();
            hideTips();
        }
    }    
    
    /**
     * Request code whose successful result makes onActivityResult reload the list.
     */
    private static final int REQUEST_CODE_ADD1 = 1;
    
    @Override
    public void onBackPressed(){
    	// A showing popup takes the back press and is dismissed; otherwise the default back
    	// handling runs.
    	if(popupWindow!=null&&popupWindow.isShowing()){
    		popupWindow.dismiss();
    	}
    	else	{
    		super.onBackPressed(); 					
		}
    }
    
    /**	Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState){  
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main);
		 // let the user know this is the tips
		 tipsPrefs = getSharedPreferences("tips_ti", MODE_PRIVATE);
	     showTips = tipsPrefs.getBoolean("tips_tittle", true);
	     tipOne = (ImageView)findViewById(R.id.tips_1);
	     tipTwo = (ImageView)findViewById(R.id.tips_2);
	     tipThree = (ImageView)findViewById(R.id.tips_3);
	     tipFour = (ImageView)findViewById(R.id.tips_4);
		frameLayout = (FrameLayout)findViewById(R.id.frame);
		frameLayout.setOnClickListener(new MainActionClickListener(this));
		// The popup content is inflated here once and reused by bindViews and togglePopup.
		popupView = View.inflate(this, R.layout.assort_clock, null);
		popupView.setPadding(10, 0, 10, 0);
		alarmReceiver = new TimeChangeReceiver(this);
	      IntentFilter filter = new IntentFilter("WOWODESKCLOCK_UPDATE");
	      // Paired with unregisterReceiver in onDestroy.
	      this.registerReceiver(alarmReceiver,filter);
		
    }
    
    
    @Override
    protected void onDestroy(){
      super.onDestroy();
      unregisterReceiver(alarmReceiver);

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the exit dialog appears when at least one alarm is enabled and "isChecked" in
		// "tips_onback" is false. For example, 2 enabled and unchecked shows the dialog and
		// returns true, which consumes the key; 0 enabled falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences sharedPreferences = getSharedPreferences("tips_onback", Activity.MODE_PRIVATE); 
            boolean backTip=sharedPreferences.getBoolean("isChecked",false);
            
		List list = new ArrayList();
		int alarmNum = collectEnabledAlarms(list);
			if(alarmNum > 0 && backTip==false)
			    {
				new AlertDialog.Builder(this)
				.setTitle("天天闹钟")
				.setMessage("退出后，闹钟仍然可以正常响铃，请放心退出")
				.setPositiveButton("我知道了",new FinishDialogClickListener(this))
				.setNegativeButton("不再提示", new BackTipConfirmListener(this)).show();
				return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
    protected void onPause(){ 
        super.onPause();
        if(popupWindow!=null&&popupWindow.isShowing()){
        	popupWindow.dismiss();
        }
        // Stops the periodic refresh that onResume posts, so no refresh runs while the screen is
        // paused.
        uiHandler.removeCallbacks(refreshTask);
    }
    
    int pageIndex=1;

    @Override
    protected void onResume(){
        super.onResume();      
        reloadAlarms();
        uiHandler.post(refreshTask);
        // pageIndex is reset to 1 each time the screen resumes.
        pageIndex = 1;	
        
        // Read again on each resume, so a flag committed by a settings screen takes effect when
        // the user returns.
        showTips = tipsPrefs.getBoolean("tips_tittle",true);
     	if (!showTips){
     		tipOne.setVisibility(View.GONE);
     		tipTwo.setVisibility(View.GONE);
     		tipThree.setVisibility(View.GONE);
    		tipFour.setVisibility(View.GONE);
    							}
    		else
    		{
               tipOne.setVisibility(View.VISIBLE);
               tipTwo.setVisibility(View.VISIBLE);
               tipThree.setVisibility(View.VISIBLE);
               tipFour.setVisibility(View.VISIBLE);
    		 						}

    }
   
    /**
     * Handler bound to this activity; refreshTask is posted to it and removed from it.
     */
    Handler uiHandler = new ClockHandler(this);
    private boolean dialogShown=false;
    
    Runnable refreshTask = new ClockTickRunnable(this);
}
