/*
 * Shows the about screen without a title bar, fills the version label from this package's own
 * PackageInfo, and gives the confirm button an AboutConfirmListener. initViews must follow
 * setContentView, because both lookups search the inflated menu_about layout.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norbelia.uzfuq.R;

public class AboutActivity extends Activity {
	private TextView versionText;
	private ImageButton ensureButton;
	void initViews()
	{
		versionText = (TextView)findViewById(R.id.about_V);
		ensureButton = (ImageButton)findViewById(R.id.about_ib_ensure);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_about);
		initViews();
		String versionName = null;
		PackageManager pm = getPackageManager();
		try
		{
			PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
			if(packageInfo != null)
			{
				versionName = packageInfo.versionName;
			}
			
			// If PackageInfo is null, versionName stays null and the label reads "Vnull". If the
			// lookup throws, setText is skipped and the layout's default text remains.
			versionText.setText("V"+versionName);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		ensureButton.setOnClickListener(new AboutConfirmListener(this));
	}
}
