/*
 * Opens a radio dialog for a setting of SettingActivity when clicked. The stored "state" value,
 * parsed as an int, preselects one of three buttons. Each button gets its own listener, which
 * receives this object and the dialog.
 */
package com.norbelia.ttclock;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.norbelia.uzfuq.R;

class SettingRadioDialogListener implements View.OnClickListener {
final	SettingActivity p;
	
	SettingRadioDialogListener(SettingActivity  p) {
		this.p = p ;
	}

		@Override
		public void onClick(View v) {
			   Dialog dialog=new Dialog(p, R.style.Radio_dialog);
				dialog.setContentView(R.layout.radio_dialog);
				final RadioButton b =(RadioButton)dialog.findViewById(R.id.radioBshi);
				final RadioButton x =(RadioButton)dialog.findViewById(R.id.radioXshi);
				final RadioButton y =(RadioButton)dialog.findViewById(R.id.radioYShi);
				// The value must parse as an integer; a non-numeric value throws
				// NumberFormatException before the dialog is shown.
				int state = Integer.parseInt(p.settingsStore.getValue("state",p.settingsBuffer));
				// State 1 checks radioBshi, 2 checks radioYShi and 3 checks radioXshi; any other
				// value leaves all three unchecked.
				switch(state){
				case 1:	  b.setChecked(true); break;
				case 2:   y.setChecked(true);break;
				case 3:	  x.setChecked(true);break;
				}
				b.setOnClickListener(new BshiRadioClickListener(this, dialog));
				
				x.setOnClickListener(new XshiRadioClickListener(this, dialog));
				
				y.setOnClickListener(new YshiRadioClickListener(this, dialog));	
				dialog.show();
		}
		

		
	}
