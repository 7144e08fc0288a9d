/*
 * Shows the integers of the game_level array resource as grid cells, each labelled with its value
 * and the 滔币 suffix. The array is read once in the constructor, using Util.getContext().
 */
package cn.com.zenlevik.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;

public class GameModeAdapter extends BaseAdapter{
	
	public int[] levels = null;
	
	public GameModeAdapter(){
		levels = Util.getContext().getResources().getIntArray(R.array.game_level);
	}
	
	@Override
	public int getCount() {
		return  levels != null ? levels.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return levels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if (convertView == null)
		{
			holder = new Holder(); 
			convertView = Util.getLayoutInflater().inflate(R.layout.grid_item_game_level, null);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.level = convertView.findViewById(R.id.lay_level);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		
		// The boxed Integer is parsed back from its string. A value of 100 shows "100滔币" and tags
		// the level view with 100. A negative value leaves the recycled cell's earlier text and
		// tag in place.
		int price = Integer.parseInt(getItem(position).toString());
		
		if(price >= 0) {
			holder.level.setTag(price);
			holder.price.setText(price +"滔币");
		}
	
		return convertView;
	}

	public class Holder
	{
		TextView price;
		View  level;
	}

}
