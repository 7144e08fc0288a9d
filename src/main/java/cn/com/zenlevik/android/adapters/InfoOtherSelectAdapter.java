/*
 * Backs a list of plain string options. setData supplies the strings and a request type. getView
 * draws each string in one of two ways: as a hobby entry, colored by whether its text is a key in
 * the selected map, or as a plain name. The selected map is filled by callers outside this class,
 * and getSelectedItem hands back that same instance. Rows only change color after a redraw, such
 * as the one setData triggers.
 */
package cn.com.zenlevik.android.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;

import java.util.LinkedHashMap;
import java.util.Map;

public class InfoOtherSelectAdapter extends BaseAdapter{
	
	private String[] data = new String[0];
	public  LinkedHashMap<String, String> selected = new LinkedHashMap<String, String>();
	
	private int reqType = -1;
	public int currentSelectItem = -1;
	
	public InfoOtherSelectAdapter(){
	    selected.clear();
	}
	
	/**
	 * Replaces the rows and the mode together and redraws; the array is kept by reference.
	 */
	public void setData(String[] data,int reqType){
		this.data = data;
		this.reqType = reqType;
		notifyDataSetChanged();
	}
	
	public Map<String, String> getSelectedItem() {
		return selected;
	}
	
	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			ViewHolder viewHolder;
			if(convertView == null){
				convertView = Util.getLayoutInflater().inflate(R.layout.listitem_other_select, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.tags_name);
				viewHolder.hobby_name = (TextView) convertView.findViewById(R.id.hobby_name);
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Only type 2 uses the hobby text view and the selection highlight; every other type
			// writes into the name view and leaves hobby_name as it was.
			if(reqType == 2){//兴趣爱好
				String key = getItem(position).toString();
				viewHolder.hobby_name.setText(key);
				if (selected.containsKey(key)) {
					// A fixed highlight color for keys present in selected; absent keys go back to
					// black, so a recycled view never keeps the old color.
					viewHolder.hobby_name.setTextColor(-13312);
				} else {
					viewHolder.hobby_name.setTextColor(Color.BLACK);
				}
			}
			else{
				viewHolder.name.setText(getItem(position).toString());
			}
		} catch (Exception e) {
			Log.e(InfoOtherSelectAdapter.class, "Exception :" + e.toString());
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView name;
		TextView hobby_name;
    }

}
