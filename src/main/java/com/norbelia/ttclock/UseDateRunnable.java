package com.norbelia.ttclock;

import com.pelvaria.util.AppPrefs;

import java.io.IOException;

class UseDateRunnable implements Runnable
{
	final MainTabHostActivity activity;
	private final String action;

	UseDateRunnable(MainTabHostActivity activity, String action)
	{
		this.activity = activity;
		this.action = action;
	}

	/**
	 * "save" stores the first use date and "update" replaces it on a new day. Either way this is
	 * the first start of a day, so it also makes the daily backup when timer_backup is "1".
	 */
	@Override
	public void run()
	{
	    if ("save".equals(action))
	    {
	        activity.saveUseDate();
	    } else if ("update".equals(action))
	    {
	        activity.recordUseDate();
	    }
	    AppPrefs prefs = AppPrefs.getInstance(activity);
	    if (prefs.getValue("timer_backup", new StringBuffer(prefs.getSettings())).equals("1"))
	    {
	        try
	        {
	            BackupClickListener.backup(activity);
	        } catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	    }
	}

}
