/*
 * Shows local ringtones, each held as a Map whose "image", "musicName" and "isSelect" entries
 * drive the row. Rows are recycled through a RingtoneViewHolder stored in convertView's tag.
 * LocalRingtoneItemClickListener and LocalRingtoneCompletionListener change the maps in the
 * activity's ringtones list and call notifyDataSetChanged on its adapter, after which getView
 * redraws the icon, the highlight and the select button from the maps.
 */
package com.norbelia.ttclock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelia.uzfuq.R;

import java.util.List;
import java.util.Map;

class LocalRingtoneAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	 /**
	  * Each element must be a Map with the keys read in getView.
	  */
	 List items;
final LocalRingtoneActivity p;
	 public LocalRingtoneAdapter(LocalRingtoneActivity p, Context context, List items) {
		 this.p = p;
		 inflater=LayoutInflater.from(context);
		 this.items = items;
	 }
    

    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return position;
        
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RingtoneViewHolder holder=null;
		// Views are looked up only when a row is first inflated; a recycled row reuses the holder
		// from its tag.
		if(convertView==null){
			
			convertView=inflater.inflate(R.layout.ringtones,null);
			 
			 holder= new RingtoneViewHolder();
			 holder.icon=(ImageView)convertView.findViewById(R.id.localimage);
			 holder.name=(TextView)convertView.findViewById(R.id.localring);
			 holder.background=(LinearLayout)convertView.findViewById(R.id.ring_bg);
			 holder.selectButton=(Button)convertView.findViewById(R.id.localbut);
			convertView.setTag(holder);
		}else{
			holder=(RingtoneViewHolder)convertView.getTag();
		}
		// All four holder views are set on every bind, because a recycled row still shows its
		// previous item's state. "image" holds a drawable id that is converted through its string
		// form, such as R.drawable.yyf or R.drawable.localstop set by the listeners.
		holder.icon.setImageResource(Integer.parseInt(((Map)items.get(position)).get("image").toString()));
		holder.name.setText(((Map)items.get(position)).get("musicName").toString());
		// "isSelect" must be a Boolean in every map, because it is unboxed here. A selected row
		// shows its button and the musicbg background, while other rows hide the button with
		// INVISIBLE, which keeps its layout space, and get a transparent background.
		holder.selectButton.setVisibility(((Boolean)((Map)items.get(position)).get("isSelect")?View.VISIBLE:View.INVISIBLE));
		holder.background.setBackgroundResource(((Boolean)((Map)items.get(position)).get("isSelect")?R.drawable.musicbg:android.R.color.transparent));
		holder.background.setMinimumHeight(80);
		 // Each bind sets a new listener with this position, which replaces the one left from the
		 // row's earlier position.
		 holder.selectButton.setOnClickListener(new RingtoneSelectClickListener(this, position));
		return convertView;
	}
    
}
