/*
 * Popup entry that dismisses popupWindow and then starts AlarmSetting2Activity for result with
 * request code 1. It passes creation mode 1 and the birthday type label "生日".
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class BirthdayAlarmClickListener implements View.OnClickListener
{
	final WoWoDeskClockActivity activity;

	BirthdayAlarmClickListener(WoWoDeskClockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    activity.popupWindow.dismiss();
	    Intent intent = new Intent(activity, AlarmSetting2Activity.class).putExtra("mode", 1).putExtra("type", "生日");
	    activity.startActivityForResult(intent, 1);
	}

}
