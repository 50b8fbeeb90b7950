package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelvaria.util.ActivityHelper;

/**
 * Returns the picked date under "Calendar".
 */
class OkListener implements View.OnClickListener {
	final ChooseTimeActivity p;

	OkListener(ChooseTimeActivity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		// Year index 0 is 1935; month and day index 0 are 1.
		p.setResult(Activity.RESULT_OK, new Intent().putExtra("Calendar", ActivityHelper.toDateCalendar(
				p.yearWheel.getCurrentItem() + 1935, p.monthWheel.getCurrentItem() + 1,
				p.dayWheel.getCurrentItem() + 1)));
		p.finish();
	}
}
