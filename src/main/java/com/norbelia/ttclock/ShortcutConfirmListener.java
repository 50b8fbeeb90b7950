/*
 * Confirms a home-screen shortcut: it adds one for MainTabHostActivity with the app name and icon,
 * stores "hasAddShortCut" as true in "ttclock_settings" and then cancels the dialog.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.norbelia.uzfuq.R;

class ShortcutConfirmListener implements View.OnClickListener {
	/**
	 * The dialog that asked for confirmation; it is closed after the shortcut is added.
	 */
	private final Dialog dialog;
	final MainTabHostActivity p ;
	ShortcutConfirmListener(MainTabHostActivity p, Dialog dialog) {
		this.p = p;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		MainTabHostActivity.addShortcut(p,MainTabHostActivity.class, R.string.app_name, R.drawable.icon);
		p.getSharedPreferences("ttclock_settings", Activity.MODE_PRIVATE)
				.edit().putBoolean("hasAddShortCut", true).commit();// 修改已经添加快捷方式的缓存值
		dialog.cancel();
	}
}
