/*
 * Hosts a two-tab ringtone picker: local ringtones and recorded ringtones, each an activity
 * launched with the incoming "mode" extra and a flag value (111 or 222) that the child activity
 * can check. createTabIndicator builds each tab label and appends its TextView to tabIndicators in
 * creation order, so index 0 belongs to tab_1 and index 1 to tab_2. onTabChanged resets the labels
 * to their unselected backgrounds and then gives the chosen tab bottom_back.
 */
package com.norbelia.ttclock;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norbelia.uzfuq.R;

import java.util.ArrayList;
import java.util.List;

public class TabHostActivity extends TabActivity implements
		TabHost.OnTabChangeListener {
	private Button closeButton;
	private Button addAlarmButton;
	private TabHost tabHost;
	/**
	 * Index matches tab order, which onTabChanged relies on when it maps tab ids to labels.
	 */
	public List tabIndicators = new ArrayList();
	private boolean hasThirdTab = false;

	public View createTabIndicator(String title, int backgroundRes) {
		LinearLayout indicatorLayout = new LinearLayout(this);
		indicatorLayout.setOrientation(LinearLayout.VERTICAL);
		TextView indicatorText = new TextView(this);
		// Appended before the view is returned, so the order of createTabIndicator calls fixes
		// each label's index.
		tabIndicators.add(indicatorText);
		indicatorText.setBackgroundResource(backgroundRes);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 0);
		indicatorText.setGravity(Gravity.CENTER);
		indicatorText.setSingleLine(true);
		indicatorText.setText(title);
		indicatorText.setTextColor(getResources().getColor(R.color.huisi));
		indicatorText.setTextSize(16.0F);
		indicatorLayout.addView(indicatorText, layoutParams);
		return indicatorLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ringtone);

		tabHost = getTabHost();
		// 获取数据
		Intent oldintent = getIntent();
		// Forwarded unchanged to both tabs.
		int mode = oldintent.getIntExtra("mode", 0);
		// 本机铃声选项卡建立及传数据
		this.tabHost.addTab(this.tabHost
				.newTabSpec("tab_1")
				.setIndicator(
						createTabIndicator("本机铃声",
								R.drawable.bottom_back))
				.setContent(
						new Intent(this, LocalRingtoneActivity.class)
								.putExtra("mode", mode).setFlags(111)));
		// 录音铃声选项卡
		this.tabHost
				.addTab(this.tabHost
						.newTabSpec("tab_2")
						.setIndicator(
								createTabIndicator("录音铃声",
										R.drawable.tab_bag))
						.setContent(
								new Intent(this,
										RecordRingtoneActivity.class)
										.putExtra("mode", mode).setFlags(222)));

		// 设置tab背景
		this.tabHost.setBackgroundResource(R.drawable.background);
		// Set before the listener is attached, so onTabChanged does not run for the first tab. The
		// starting backgrounds come from createTabIndicator: bottom_back on tab_1 and tab_bag on
		// tab_2.
		this.tabHost.setCurrentTab(0);
		this.tabHost.setOnTabChangedListener(this);
		addAlarmButton = (Button) findViewById(R.id.butAddAlarm);
		closeButton = (Button) findViewById(R.id.butClose);
		addAlarmButton.setVisibility(View.GONE);
		closeButton.setText("取消");
		closeButton.setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * Example: switching to tab_2 sets index 0 to tab_bag, index 1 to tab_bag2, then index 1 to
	 * bottom_back.
	 */
	@Override
	public void onTabChanged(String tabId) {
		((TextView) tabIndicators.get(0))
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_bag));
		((TextView) tabIndicators.get(1))
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_bag2));
		// Only two labels are created, so index 2 is touched only when hasThirdTab is true;
		// otherwise get(2) would throw IndexOutOfBoundsException.
		if (hasThirdTab)
			((TextView) tabIndicators.get(2))
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.tab_bag));
		if (tabId.equalsIgnoreCase("tab_1")) {
			((TextView) tabIndicators.get(0))
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bottom_back));
			return;
		}
		if (tabId.equalsIgnoreCase("tab_2")) {
			((TextView) tabIndicators.get(1))
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bottom_back));
			return;
		}
		if (tabId.equalsIgnoreCase("tab_3"))
			((TextView) tabIndicators.get(2))
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bottom_back));
	}
}
