/*
 * Binds each GamePlayer from the list held by GameAdapter to a one-line row that shows the name.
 * updateDataSet passes a new list on to GameAdapter and leaves the refresh to the caller. Rows are
 * recycled through a ViewHolder kept in the view tag, and the row of the player marked isMe gets
 * its own background and text colour.
 */
package cn.com.zenlevik.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.entity.GamePlayer;

import java.util.ArrayList;

/**
 * Players waiting for or ready to start a game, one name per row. The user's own row is
 * highlighted.
 */
public class GameReadyAdapter extends GameAdapter
{
	public GameReadyAdapter(ArrayList<GamePlayer> playerList)
	{
		super(playerList);
	}

	/**
	 * Keeps the caller's list reference; the caller calls notifyDataSetChanged.
	 */
	public void updateDataSet(ArrayList<GamePlayer> playerList)
	{
		updatePlayerList(playerList);
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			// The item comes from GameAdapter's list and is cast to GamePlayer.
			GamePlayer player = (GamePlayer) getItem(position);
			ViewHolder viewHolder;
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_game_ready, null);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A null player leaves the row showing whatever a recycled view last held.
			if (player != null)
			{
				viewHolder.name.setText(player.name);
				// Both colours are always set because rows are recycled.
				convertView.setBackgroundColor(player.isMe ? 0x2f4bcbf7 : 0x00000000);
				viewHolder.name.setTextColor(player.isMe ? 0xffedfc03 : 0xff0f8fb4);
			}
		}
		catch (Exception e)
		{
			// Any failure while binding is logged and the row is returned as it stands, so one bad
			// entry does not end the list's layout pass.
			Log.e(GameReadyAdapter.class, "Exception :" + e.toString());
		}
		return convertView;
	}

	class ViewHolder
	{
		TextView name;
	}
}
