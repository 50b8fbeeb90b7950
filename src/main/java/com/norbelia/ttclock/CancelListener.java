package com.norbelia.ttclock;

import android.view.View;

/**
 * Closes the date picker and keeps the form's date.
 */
class CancelListener implements View.OnClickListener {
	final ChooseTimeActivity p;

	CancelListener(ChooseTimeActivity p) {
		this.p = p;
	}

	@Override
	public void onClick(View v) {
		p.finish();
	}
}
