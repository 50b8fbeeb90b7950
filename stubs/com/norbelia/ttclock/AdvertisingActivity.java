// Stand-in for the ad SDK's ad screen, which is not rebuilt here: a plain screen that says what it
// stands for, with the static flag tabChanged that MainTabHostActivity sets on a tab change.
package com.norbelia.ttclock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AdvertisingActivity extends Activity {
	public static boolean tabChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("AdvertisingActivity (stand-in for the ad screen)");
		setContentView(text);
	}
}
