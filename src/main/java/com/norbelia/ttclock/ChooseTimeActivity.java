/*
 * Shows a date picker with year, month and day wheels plus a weekday label, started from a
 * Calendar passed in the intent under "Calendar". setupWheels maps the calendar's fields to wheel
 * indices and sizes the day wheel with getDaysInMonth. It also gives one seven-slot array to both
 * the year/month listener and the day listener. onCreate then attaches the OK and cancel
 * listeners.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.pelvaria.timepicker.WheelRange;
import com.pelvaria.timepicker.WheelView;
import com.norbelia.uzfuq.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期
 */
public class ChooseTimeActivity extends Activity {
	private Button okButton, cancelButton;
	WheelView yearWheel, monthWheel, dayWheel, weekWheel;

	private final int minYear = 1935;
	private final int maxYear = 2035;
	

	/**
	 * 获取某月的天数
	 */
	public int getDaysInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// Day 1 keeps a lenient Calendar from rolling into the next month when today is the 31st
		// and the target month is shorter; getDaysInMonth(2023, 2) sets MONTH to 1 and returns 28.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取某年某月星期为几
	 */
	public String getWeekdayName(int year, int month, int day) {
		String[] weeks = new String[] { "星期日", "星期一", "星期二", "星期三", "星期四",
				"星期五", "星期六" };
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, matching the array after subtracting
		// 1; a Wednesday gives 4, index 3, 星期三.
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		return weeks[(week - 1)];
	}

	public void findViews() {
		// 左右两个按钮
		okButton = (Button) findViewById(R.id.queding);
		cancelButton = (Button) findViewById(R.id.quxiao);
		yearWheel = (WheelView) findViewById(R.id.year);
		monthWheel = (WheelView) findViewById(R.id.month);
		dayWheel = (WheelView) findViewById(R.id.dd);
		weekWheel = (WheelView) findViewById(R.id.date);
	}

	/**
	 * 日期选择器初始化 1. 初始化年份控件 2. 设置年份控件,月份控件，日期控件的滚动监听 3. 添加文字说明:年、月、日 4.
	 * 根据传入的日期初始化WheelView
	 */

	public void setupWheels(Calendar alarmCalendar) {
		// 取得该闹钟时间的 年 月 日
		int year_num = alarmCalendar.get(Calendar.YEAR);
		// 取得月数,因为月数是从0开始计数的，因此真实月份应该+1
		int month_num = alarmCalendar.get(Calendar.MONTH);
		// 取得月中日期数
		int day_num = alarmCalendar.get(Calendar.DAY_OF_MONTH);

		/**
		 * WheelView控件 setAdapter - 设置WheelView控件的适配器（数据源）
		 * setLabel - 设置控件文字说明 setCurrentItem - 设置当前选中项 setCyclic - 设置控件是否可循环
		 */
		{
			yearWheel.setAdapter(new WheelRange(minYear, maxYear));
			// The index is the year minus 1935, so 1935 is item 0; unlike the month and day
			// wheels, this wheel is not made cyclic.
			yearWheel.setCurrentItem(year_num - minYear);
			yearWheel.setLabel("年");
		}
		{
			monthWheel.setAdapter(new WheelRange(1, 12, "%02d"));
			// Calendar.MONTH is 0-based and item 0 shows 01, so the value is used directly.
			monthWheel.setCurrentItem(month_num);
			monthWheel.setLabel("月");
			monthWheel.setCyclic(true);
		}
		{
			// 通过当前的闹钟时间得到的日的范围
			dayWheel.setAdapter(new WheelRange(1, getDaysInMonth(yearWheel.getCurrentItem()
					+ minYear, monthWheel.getCurrentItem() + 1), "%02d"));
			// 获得当前日
			dayWheel.setCurrentItem(day_num - 1);
			dayWheel.setLabel("日");
			dayWheel.setCyclic(true);
		}
		{
			// This array is passed to both listeners below; the week wheel gets only a label here,
			// no adapter.
			String weekArr[] = new String[] { "", "", "", "", "", "", "" };
			weekWheel.setLabel(getWeekdayName(yearWheel.getCurrentItem() + minYear,
					monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1));

			// 年份和月份的滚动监听
			YearMonthScrollListener yearMonthListener = new YearMonthScrollListener(this,
					weekArr);
			yearWheel.addChangingListener(yearMonthListener);
			monthWheel.addChangingListener(yearMonthListener);
			{
				// 对日滚轮添加滚动监听
				DayWheelListener dayWheelListener = new DayWheelListener(this,
						weekArr);
				dayWheel.addChangingListener(dayWheelListener);				
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.time_picker);
		findViews();
		Intent intent = getIntent();
		// The caller must pass a Calendar under this key, because setupWheels reads its fields at
		// once and a missing extra fails there.
		Calendar calendar = (Calendar) intent.getSerializableExtra("Calendar");
		setupWheels(calendar);
	
		okButton.setOnClickListener(new OkListener(this));
		cancelButton.setOnClickListener(new CancelListener(this));
	}

}
