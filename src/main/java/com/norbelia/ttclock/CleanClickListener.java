/*
 * Clear button of the history screen; each click opens its own database helper and closes the
 * database before the list reloads.
 */
package com.norbelia.ttclock;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.pelvaria.db.AppDatabaseHelper;

/**
 * Empties the history table, then lists it again.
 */
class CleanClickListener implements View.OnClickListener
{
	final HistoryActivity activity;

	CleanClickListener(HistoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	    AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity);
	    SQLiteDatabase db = dbHelper.getWritableDatabase();
	    // A null where clause and null arguments delete every row.
	    db.delete("history", null, null);
	    db.close();
	    activity.setupList();
	}

}
