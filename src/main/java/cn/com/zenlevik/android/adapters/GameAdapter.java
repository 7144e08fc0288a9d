/*
 * Lists game players in the order given, one row per player showing name, two counters, a progress
 * value and a rank taken from the row position. The list is whatever the constructor or
 * updatePlayerList last supplied, and the user's own row is highlighted.
 */
package cn.com.zenlevik.android.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.GamePlayer;

import java.util.ArrayList;

public class GameAdapter extends BaseAdapter
{
	private ArrayList<GamePlayer> playerList = new ArrayList<GamePlayer>(); // 玩家列表
	
	public GameAdapter(ArrayList<GamePlayer> playerList){
		this.playerList = playerList;
	}

	/**
	 * Only swaps the list reference; nothing here tells the attached view to redraw.
	 */
	public void updatePlayerList(ArrayList<GamePlayer> playerList)
	{
		this.playerList = playerList;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			GamePlayer player = (GamePlayer) getItem(position);
			ViewHolder viewHolder;
			// Rows are recycled through the ViewHolder tag, so the lookups run only when a view is
			// first inflated.
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(Util.getContext()).inflate(R.layout.listitem_game_playing, null);
				viewHolder.glod = (TextView) convertView.findViewById(R.id.glod);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.coin = (TextView) convertView.findViewById(R.id.coin);
				viewHolder.pro = (TextView) convertView.findViewById(R.id.pro);
				viewHolder.rank = (TextView) convertView.findViewById(R.id.rank);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			if (player != null)
			{
				// A zero value shows "-" instead of 0, for both coinEgg and coin.
				viewHolder.glod.setText(player.coinEgg == 0 ? "-" : ("" + player.coinEgg));
				viewHolder.name.setText(player.name);
				viewHolder.coin.setText(player.coin == 0 ? "-" : ("" + player.coin));
				viewHolder.pro.setText("" + player.pro);
				// Rank is position plus one, for example the first row shows "1", so the list
				// order is the ranking.
				viewHolder.rank.setText(""+(position+1));
				
				// The user's own row gets a translucent ARGB background and a different name
				// colour. Every other row is set back to transparent, which matters because rows
				// are recycled.
				convertView.setBackgroundColor(player.isMe ? 0x2f4bcbf7: 0x00000000);
				viewHolder.name.setTextColor(player.isMe ? 0xffedfc03 : 0xff0f8fb4);
			}
		}
		catch (Exception e)
		{
			// Failures are only logged, and whatever convertView holds is returned.
			Log.e("m","Exception :" + e.toString());
		}
		return convertView;
	}

	public int getCount()
	{
		return playerList != null ? playerList.size() : 0;
	}

	public Object getItem(int position)
	{
		// Returns null when the list is null, but does not check position bounds.
		return playerList != null ? playerList.get(position) : null;
	}

	public long getItemId(int position)
	{
		return position;
	}
	
	class ViewHolder {
		TextView name;
		TextView coin;
		TextView glod;
		TextView rank;
		TextView pro;
	}
}
