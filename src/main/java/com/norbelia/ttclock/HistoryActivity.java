/*
 * Lists history alarms. setupList finds the views, loads entries with
 * ActivityHelper.queryAlarms(this, false, "history"), binds them through HistoryAdapter and
 * attaches the clean button's listener. onCreate sets the layout before setupList because
 * findViews looks up ids inside it.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.pelvaria.util.ActivityHelper;
import com.norbelia.uzfuq.R;

import java.util.List;

/**
 * 历史闹钟，包括时间的显示
 */
public class HistoryActivity extends Activity {
	private ListView historyList;
	private HistoryAdapter adapter;
	List historyItems;
	private Button cleanButton;

	final void setupList() {
		findViews();
		cleanButton.setText("清空历史");
		historyItems = ActivityHelper.queryAlarms(this, false, "history");
		// The activity is passed for both of the adapter's first two parameters, together with the
		// list just loaded.
		adapter = new HistoryAdapter(this, this, historyItems);
		historyList.setAdapter(adapter);
		cleanButton.setOnClickListener(new CleanClickListener(this));
	}

	private void findViews() {
		this.historyList = ((ListView) findViewById(R.id.historylist));
		this.cleanButton = ((Button) findViewById(R.id.historyClean));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_history);
		setupList();
	}
}
