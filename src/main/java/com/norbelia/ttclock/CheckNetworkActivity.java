/*
 * Shows a dialog layout with OK and close buttons and attaches a listener to each after
 * setContentView, so that the ids resolve.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.norbelia.uzfuq.R;

/**
 * 检查网络
 */
public class CheckNetworkActivity extends Activity {
	private Button closeButton, okButton;

	void findViews() {
		okButton = (Button) findViewById(R.id.dialog_OK);
		closeButton = (Button) findViewById(R.id.dialog_Close);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_zdy);
		findViews();
		okButton.setOnClickListener(new OkClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
	}
}
