package com.norbelia.ttclock;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one ringtone row (layout ringtones), kept in the row's tag. Both ringtone adapters
 * use it.
 */
public class RingtoneViewHolder {
	public ImageView icon;
	public TextView name;
	public LinearLayout background;
	public Button selectButton;
}
