/*
 * Calls togglePopup and then shows popupWindow as a dropdown anchored to the clicked view with
 * zero offset. It hides all four tip views with GONE, so they take no layout space while the popup
 * is up.
 */
package com.norbelia.ttclock;

import android.view.View;

class PopupShowClickListener implements View.OnClickListener
{
	final WoWoDeskClockActivity activity;

	PopupShowClickListener(WoWoDeskClockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    activity.togglePopup();
	    activity.popupWindow.showAsDropDown(v, 0, 0);
	    activity.tipOne.setVisibility(View.GONE);
	    activity.tipTwo.setVisibility(View.GONE);
	    activity.tipThree.setVisibility(View.GONE);
	    activity.tipFour.setVisibility(View.GONE);
	}

}
