/*
 * Popup entry that dismisses popupWindow and then starts AlarmSetting1Activity for result with
 * request code 1. It passes creation mode 1 and the custom type label "自定义".
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class CustomAlarmClickListener implements View.OnClickListener
{
	final WoWoDeskClockActivity activity;

	CustomAlarmClickListener(WoWoDeskClockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    activity.popupWindow.dismiss();
	    Intent intent = (new Intent(activity, AlarmSetting1Activity.class)).putExtra("mode", 1).putExtra("type", "自定义");
	    activity.startActivityForResult(intent, 1);
	}

}
