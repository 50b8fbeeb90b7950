package com.norbelia.ttclock;

import android.view.KeyEvent;
import android.view.View;

/**
 * The focusable popup takes the key events while it shows, so the menu key that closes it
 * arrives here rather than at MainTabHostActivity.dispatchKeyEvent.
 */
class MenuKeyListener implements View.OnKeyListener
{
	final MainTabHostActivity activity;

	MenuKeyListener(MainTabHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
	    if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN
	            && activity.menuPopup.isShowing())
	    {
	        activity.menuPopup.dismiss();
	        return true;
	    }
	    return false;
	}

}
