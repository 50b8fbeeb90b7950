package com.norbelia.ttclock;

import android.view.ViewTreeObserver;

class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final MainTabHostActivity activity;

	TabLayoutListener(MainTabHostActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Runs once, at the first layout, when the tabs have their positions: the current tab, which
	 * "page" may have made other than tab 0, gets its chosen icon and the indicator under it.
	 */
	@Override
	public void onGlobalLayout()
	{
	    activity.getTabHost().getViewTreeObserver().removeGlobalOnLayoutListener(this);
	    activity.onTabChanged(activity.getTabHost().getCurrentTabTag());
	}

}
