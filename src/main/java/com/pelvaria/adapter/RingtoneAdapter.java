/*
 * Adapts a list of maps, one per recording, to rows of layout ringtones. A recycled row's
 * RingtoneViewHolder is taken from its tag, so findViewById runs only when a row is first
 * inflated. Every bind resets the icon, name, button and background and attaches a new
 * RingtoneSelectClickListener, so a reused row keeps nothing from its earlier position.
 */
package com.pelvaria.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelia.ttclock.RecordRingtoneActivity;
import com.norbelia.ttclock.RingtoneSelectClickListener;
import com.norbelia.ttclock.RingtoneViewHolder;
import com.norbelia.uzfuq.R;

import java.util.List;
import java.util.Map;

/**
 * The recordings' rows, bound like the local ringtone list: "isImage" is the icon's drawable id,
 * "FileName" the name, and "isSelect" shows the select button, which acts in the given mode.
 */
public class RingtoneAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private RecordRingtoneActivity activity;
	private int mode;

	public RingtoneAdapter(RecordRingtoneActivity activity, List items, int mode) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.items = items;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself, not the row's map.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RingtoneViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ringtones, null);
			holder = new RingtoneViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.localimage);
			holder.name = (TextView) convertView.findViewById(R.id.localring);
			holder.background = (LinearLayout) convertView.findViewById(R.id.ring_bg);
			holder.selectButton = (Button) convertView.findViewById(R.id.localbut);
			convertView.setTag(holder);
		} else {
			holder = (RingtoneViewHolder) convertView.getTag();
		}
		Map map = (Map) items.get(position);
		// isImage holds a drawable resource id, read through its text so an Integer or a numeric
		// String both work.
		holder.icon.setImageResource(Integer.parseInt(map.get("isImage").toString()));
		holder.name.setText(map.get("FileName").toString());
		// isSelect must be a non-null Boolean, since unboxing null throws. An INVISIBLE button
		// keeps its space, so unselected rows stay aligned.
		holder.selectButton.setVisibility((Boolean) map.get("isSelect") ? View.VISIBLE : View.INVISIBLE);
		holder.background.setBackgroundResource((Boolean) map.get("isSelect") ? R.drawable.musicbg : android.R.color.transparent);
		// setMinimumHeight takes pixels, so 80 is not scaled for screen density.
		holder.background.setMinimumHeight(80);
		// Built for each bind from this row's FileName and path, so the button sends or stores
		// this recording in the adapter's mode.
		holder.selectButton.setOnClickListener(new RingtoneSelectClickListener(activity, mode,
				map.get("FileName").toString(), map.get("path").toString()));
		return convertView;
	}
}
