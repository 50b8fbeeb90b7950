/*
 * Hosts the app's four-tab main screen and runs start-up bookkeeping. onCreate builds the menu
 * popup and its buttons, adds tabs for WoWoDeskClockActivity, LocalRingtoneActivity,
 * RecordRingtoneActivity and SettingActivity, and opens the tab named by the "page" extra. It then
 * writes first-use settings, records today's date in the useSysDate table on a background thread,
 * sends the stored state to StateHandler and, once, offers a launcher shortcut. onTabChanged swaps
 * tab icons by their index in tabIcons and calls moveTabIndicator, which slides the tab_top_bottom
 * view and tracks the selected tab in currentTab. dispatchKeyEvent toggles the popup on Menu and
 * uses Back to return to the first tab.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.pluginhost.Ku;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelvaria.db.AppDatabaseHelper;
import com.pelvaria.util.ActivityHelper;
import com.pelvaria.util.AppPrefs;
import com.pelvaria.util.DateFormatter;
import com.pelvaria.util.ReminderManager;
import com.android.content.ShortcutHelper;
import com.norbelia.uzfuq.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainTabHostActivity extends TabActivity implements
		TabHost.OnTabChangeListener {
	private AppPrefs prefs;

	Dialog updateDialog;
	private TabHost tabHost;
	/**
	 * Filled by createTabIndicator in the order the tabs are added, so index 0 is nearby_tab, 1
	 * history_tab, 2 guangyu and 3 about_tab; onTabChanged reads the list by these fixed indices.
	 */
	public List tabIcons = new ArrayList();

	/**
	 * Index of the tab the indicator currently sits under; moveTabIndicator uses it as the
	 * animation's start and then overwrites it with the new index.
	 */
	private int currentTab = 0;
	private final int initialTab = 0;
	boolean autoShow = false;

	private final int animationDuration = 300;
	private Map extras = new HashMap();
	private View menuView;
	PopupWindow menuPopup;
	private ImageButton backupButton;
	private ImageButton updateButton;
	private ImageButton historyButton;
	private ImageButton participationButton;
	private ImageButton aboutButton;
	private ImageButton feedbackButton;

	public static void addShortcut(Activity activity, Class cls, int appName,
			int iconRes) {
		// Builds the legacy INSTALL_SHORTCUT broadcast: a title read from the appName string
		// resource, an icon resource, and a launch intent aimed at cls in this package.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		String title = activity.getResources().getString(appName);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		// duplicate=false asks the launcher not to add a second icon when one with the same name
		// already exists.
		shortcut.putExtra("duplicate", false);
		ComponentName comp = new ComponentName(activity.getPackageName(), cls.getName());
		Intent intent = new Intent().setComponent(comp);
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		// NEW_TASK together with RESET_TASK_IF_NEEDED makes the shortcut start or bring forward
		// the app's task, the same way the launcher icon does.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(activity, iconRes);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		activity.sendBroadcast(shortcut);
	}
	
	private void bindMenuButtons() {
		backupButton = (ImageButton) menuView.findViewById(R.id.data_backups);
		updateButton = (ImageButton) menuView.findViewById(R.id.check_update);
		historyButton = (ImageButton) menuView.findViewById(R.id.history_alarm);
		participationButton = (ImageButton) menuView.findViewById(R.id.participation);
		aboutButton = (ImageButton) menuView.findViewById(R.id.about);
		feedbackButton = (ImageButton) menuView.findViewById(R.id.feed_back);
	}
	
	/**
	 * Obtained without a Context when the activity object is constructed; onCreate uses it for
	 * "times" and for the install info, while prefs is obtained separately with this activity.
	 */
	private AppPrefs appSettings = AppPrefs.getInstance();
	private void setupMenuListeners() {
		// bindMenuButtons looks inside menuView, so setupMenuPopup must already have inflated it;
		// onCreate calls the two in that order.
		this.bindMenuButtons();

		backupButton.setOnClickListener(new BackupClickListener(this));
		updateButton.setOnClickListener(new CheckUpdateClickListener(this));
		historyButton.setOnClickListener(new HistoryAlarmClickListener(this));
		participationButton.setOnClickListener(new ParticipationClickListener(this));
		aboutButton.setOnClickListener(new AboutClickListener(this));
		feedbackButton.setOnClickListener(new FeedbackClickListener(this));
	}
	
	final void recordUseDate(){
    	AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The statement has no WHERE clause, so every row of useSysDate gets today's date.
        db.execSQL("update useSysDate set useSoftDate=?", new Object[]{todayDate()});
    	db.close();
    }
    
    Handler messageHandler = new StateHandler(this);
    
    private void checkState(){
    	StringBuffer sb = new StringBuffer();
    	// Whatever getValue returns is parsed as an int and becomes msg.what; Integer.parseInt
    	// throws NumberFormatException for non-numeric text, so the stored state must be a decimal
    	// integer.
    	String state = prefs.getValue("state",sb.append(prefs.getSettings()));
    	Message msg = new Message();
    	msg.what = Integer.parseInt(state);
    	messageHandler.sendMessage(msg);
    }
    
    private String getSavedUseDate(){
    	String date = null;
    	AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select useSoftDate from useSysDate", null);
        // Only the first row is read; with an empty table this returns null, which onCreate uses
        // to choose the "save" path over "update".
        if(cursor.moveToNext()){
        	date = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return date;
    }
    
    final void saveUseDate(){
    	AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("insert into useSysDate(useSoftDate) values(?)", new Object[]{todayDate()});
    	db.close();
    }
    
    private String todayDate(){
    	// The fixed eight-digit year-month-day form lets onCreate compare days with plain
    	// String.equals.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    	return sdf.format(new Date());
    }
	
	private ReminderManager manager = ReminderManager.getInstance();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_bottom);
		ShortcutHelper.init(this);
		startService(new Intent(this, EarPhoneService.class));
		this.setupMenuPopup();
		this.setupMenuListeners();

		manager.setContext(this);

		tabHost = getTabHost();

		// Each createTabIndicator call appends its icon to tabIcons, so these four addTab calls
		// fix the icon indices that onTabChanged uses.
		tabHost.addTab(tabHost
				.newTabSpec("nearby_tab")
				.setIndicator(
						this.createTabIndicator("",
								R.drawable.addalarm2))
				.setContent(new Intent(this, WoWoDeskClockActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("history_tab")
				.setIndicator(
						this.createTabIndicator("",
								R.drawable.ringes2))
				.setContent(new Intent(this, LocalRingtoneActivity.class).putExtra("mode", 0)));
		tabHost.addTab(tabHost
				.newTabSpec("guangyu")
				.setIndicator(
						this.createTabIndicator("",
								R.drawable.icon_record))
				.setContent(new Intent(this, RecordRingtoneActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("about_tab")
				.setIndicator(
						this.createTabIndicator("",
								R.drawable.szhi2))
				.setContent(new Intent(this, SettingActivity.class)));
		Intent intent = getIntent();
		// The "page" extra chooses the starting tab; the listener is registered only after
		// setCurrentTab, so the initial selection does not run onTabChanged.
		int index = intent.getIntExtra("page", 0);
		tabHost.setCurrentTab(index);
		tabHost.setOnTabChangedListener(this);
		// prefs is assigned here, before checkState uses it further down; moving checkState above
		// this line would leave prefs null.
		prefs = AppPrefs.getInstance(this);
		// Stores the current time as hour and minute with no separator, for example 9:05 becomes
		// "0905".
		appSettings.putString("times", DateFormatter.format("HHmm", new Date()));
    	
    	String useSoftInfo = prefs.getSettings();
    	if(useSoftInfo == null){ 
    		StringBuffer sb = new StringBuffer();
    		// On first run, when no use info is stored, five fields are joined with '|': four
    		// constants followed by the install info from appSettings.
    		sb.append("3").append("|").append("0").append("|").append("1").append("|").append("0").append("|").append(appSettings.getInstallInfo(this));
    		prefs.setUseInfo(sb.toString());
    	}
    	//记录使用软件日期
    	if(getSavedUseDate() == null){
        	// With no saved date a row is inserted; with a saved date different from today it is
        	// updated; on a second launch the same day neither thread starts. The database reads
        	// for this check run on the UI thread.
        	new Thread(new UseDateRunnable(this,"save")).start();
    	}else if(!getSavedUseDate().equals(todayDate())){//当前日期与上次使用的日期不同
    		new Thread(new UseDateRunnable(this,"update")).start();
    	}
    	
    	//检查状态
    	this.checkState();
		// The hasAddShortCut flag in ttclock_settings makes the shortcut step run only until it is
		// recorded as done; the automatic path records it right away.
		boolean isAddShortCut = getSharedPreferences("ttclock_settings", Context.MODE_PRIVATE).getBoolean("hasAddShortCut",false);
		if (!isAddShortCut) {
			String status = ShortcutHelper.getConfig(this,
					"auto_create_shortcut", "true");
			// The config value defaults to "true", so without a setting the shortcut is created
			// silently; any other value shows the ask_shortcut dialog, whose two buttons receive
			// the dialog so they can close it.
			if (status.equals("true")) {
				addShortcut(this, MainTabHostActivity.class, R.string.app_name,
						R.drawable.icon);
				getSharedPreferences("ttclock_settings",
						Context.MODE_PRIVATE).edit().putBoolean("hasAddShortCut", true)
						.commit();
			} else {
				final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
				dialog.setContentView(R.layout.ask_shortcut);
				Button ok = (Button)dialog.findViewById(R.id.shortcut_OK);
				Button close = (Button)dialog.findViewById(R.id.shortcut_Close);

				ok.setOnClickListener(new ShortcutConfirmListener( this, dialog ));
				close.setOnClickListener(new ShortcutCloseListener(this, dialog) );

				dialog.show();
			}
		}
		
		ActivityHelper.init(this);
		
		// This listener fires after each layout pass of the tab host, when the tab widths and
		// positions that moveTabIndicator reads are known.
		tabHost.getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
	}

	public View createTabIndicator(String label, int iconImage) {
		// Icon above label in a vertical layout; the label TextView gets no text here, and only
		// the ImageView is kept in tabIcons for onTabChanged to restyle.
		LinearLayout tabIndicator = new LinearLayout(this);
		tabIndicator.setOrientation(LinearLayout.VERTICAL);

		ImageView tabIcon = new ImageView(this);
		tabIcons.add(tabIcon);
		tabIcon.setImageResource(iconImage);
		android.widget.LinearLayout.LayoutParams imageLayout = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.FILL_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		imageLayout.setMargins(0, 0, 0, 0);
		tabIndicator.addView(tabIcon, imageLayout);

		TextView tabLabel = new TextView(this);
		android.widget.LinearLayout.LayoutParams textLayout = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.FILL_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		tabIndicator.addView(tabLabel, textLayout);

		return tabIndicator;
	}

	public void sendUpdateMessage() {
		Message message = new Message();
		message.what = 0;
		// The message code 0 is handled by RefreshHandler; each call queues a new message.
		updateHandler.sendMessage(message);
	}
	
	private Handler updateHandler = new RefreshHandler(this);

	private boolean enabled = true;

	public void moveTabIndicator(int index) {
		View indicator = this.findViewById(R.id.tab_top_bottom);
		// Both ends are the indicator's left edge when it is centred under a tab; for example,
		// tabs 100 px wide at left 0 and 200 with a 40 px indicator give startX 0+50-20=30 and
		// endX 200+50-20=230.
		int startX = getTabWidget().getChildAt(currentTab).getLeft()
				+ getTabWidget().getChildAt(currentTab).getWidth() / 2
				- indicator.getWidth() / 2;
		int endX = getTabWidget().getChildAt(index).getLeft()
				+ getTabWidget().getChildAt(index).getWidth() / 2;
		endX -= indicator.getWidth() / 2;

		// TranslateAnimation offsets are relative to the view's laid-out position, hence getLeft
		// is subtracted from the absolute start and end x.
		TranslateAnimation animation = new TranslateAnimation(startX - indicator.getLeft(), endX - indicator.getLeft(), 0, 0);
		animation.setDuration(animationDuration);
		// fillAfter leaves the view drawn at the end offset while its layout position stays put,
		// so getLeft is unchanged and the next call can start from the old tab's computed
		// position.
		animation.setFillAfter(true);
		indicator.bringToFront();
		indicator.startAnimation(animation);

		// Updated after the animation starts, so the next call's start point is this call's end
		// point.
		currentTab = index;
		Log.i("fs", "endMid  " + endX + "  startLeft  " + startX+"  endLeft"+(endX - indicator.getLeft()));
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Ku.init(base);
	}
	
	void setupMenuPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.main_menu, null);
		menuPopup = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A non-null background is what lets the popup close on outside touches and focus changes;
		// without it setOutsideTouchable has no effect on older platforms.
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setOutsideTouchable(true);
		menuPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		menuPopup.update();
		menuPopup.setTouchable(true);
		// A focusable popup takes key events away from the activity while it is showing, so
		// MenuKeyListener on menuView, not dispatchKeyEvent, sees keys pressed then.
		menuPopup.setFocusable(true);

		menuView.setFocusableInTouchMode(true);
		menuView.setOnKeyListener(new MenuKeyListener(this));
	}
	
	void showNoUpdateDialog(){
		updateDialog = new Dialog(this,R.style.Theme_dialog);
        updateDialog.setContentView(R.layout.check_no_update);
        View closeButton = updateDialog.findViewById(R.id.no_dialog_close);
        closeButton.setOnClickListener(new NoUpdateCloseListener(this));
        updateDialog.show();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Menu on key-down toggles the popup, anchored to the bottom of the tab widget.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (menuPopup != null) {
				if (menuPopup.isShowing()) {
					menuPopup.dismiss();
				} else {
					menuPopup.showAtLocation(
							(View) MainTabHostActivity.this
									.findViewById(android.R.id.tabs),
							Gravity.BOTTOM, 0, 0);
				}
			}
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// On the first tab Back goes to the default handling and can finish the activity; on
			// any other tab it switches to the first tab and returns true, so the activity stays.
			if (currentTab == initialTab) {
				return super.dispatchKeyEvent(event);
			} else {
				tabHost.setCurrentTab(initialTab);
				moveTabIndicator(initialTab);
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
		// super.finish runs only when ShortcutHelper.handleFinish returns false.
		if (!ShortcutHelper.handleFinish(this, null)) {
			super.finish();
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		ImageView selectedView;
		((ImageView) tabIcons.get(0)).setImageDrawable(this.getResources()
				.getDrawable(R.drawable.addalarm2));
		((ImageView) tabIcons.get(1)).setImageDrawable(this.getResources()
				.getDrawable(R.drawable.ringes2));
		((ImageView) tabIcons.get(2)).setImageDrawable(this.getResources()
				.getDrawable(R.drawable.icon_record));
		((ImageView) tabIcons.get(3)).setImageDrawable(this.getResources()
				.getDrawable(R.drawable.szhi2));

		// Tab ids are compared case-insensitively to the tags given in onCreate; an id matching
		// none of them leaves every icon unselected and the indicator where it is.
		if (tabId.equalsIgnoreCase("nearby_tab")) {
			selectedView = (ImageView) tabIcons.get(0);
			AdvertisingActivity.tabChanged = true;
			selectedView.setImageDrawable(this.getResources().getDrawable(
					R.drawable.addalarm1));
			this.moveTabIndicator(0);
		} else if (tabId.equalsIgnoreCase("history_tab")) {
			selectedView = (ImageView) tabIcons.get(1);
			AdvertisingActivity.tabChanged = true;
			selectedView.setImageDrawable(this.getResources().getDrawable(
					R.drawable.ringes1));
			this.moveTabIndicator(1);
		} else if (tabId.equalsIgnoreCase("about_tab")) {
			selectedView = (ImageView) tabIcons.get(3);
			AdvertisingActivity.tabChanged = true;
			selectedView.setImageDrawable(this.getResources().getDrawable(
					R.drawable.szhi1));

			this.moveTabIndicator(3);
		} else if (tabId.equalsIgnoreCase("guangyu")) {
			// The guangyu tab gets the same icon_record drawable in both states and, unlike the
			// other three tabs, does not set AdvertisingActivity.tabChanged.
			selectedView = (ImageView) tabIcons.get(2);
			selectedView.setImageDrawable(this.getResources().getDrawable(
					R.drawable.icon_record));

			this.moveTabIndicator(2);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The popup is dismissed when the activity leaves the foreground so it is not left showing
		// over other screens.
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
	}
}
