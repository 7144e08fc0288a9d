/*
 * Lists channels from a caller-supplied LinkedHashMap in the map's iteration order. Each row shows
 * a photo, a name, an id and a follow toggle, and clicks on the toggle go to the
 * ChannelSearchActivity instance. Callers set the map with setChannels and then call
 * notifyDataSetChanged to redraw.
 */
package cn.com.zenlevik.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.ChannelSearchActivity;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.LinkedHashMap;

public class ChannelSearchAdapter extends BaseAdapter {

	/**
	 * Insertion order of this map is the row order; it is held by reference, so changes to it show
	 * on the next refresh.
	 */
	private LinkedHashMap<String, Channel> channels = null;

	public int getCount() {
		return (channels != null) ? channels.size() : 0;
	}

	public Object getItem(int position) {
		// Copies the values to an array on each call, so a lookup costs time in proportion to the
		// map size; it returns null when no map is set.
		LinkedHashMap<String, Channel> c_list = (channels != null) ? channels : null;
		Channel channel = null;
		if (c_list != null) {
			Object[] ct = c_list.values().toArray();
			channel = (Channel) ct[position];
		}
		return channel;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	 public void notifyDataSetChanged() {
		 super.notifyDataSetChanged();
	 }

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		try {
			if (convertView == null) {
				convertView = Util.getLayoutInflater().inflate(R.layout.listitem_channel_search, null);
				holder = new ViewHolder();

				holder.head = (MyImageView) convertView.findViewById(R.id.head_search);
				holder.displayName = (TextView) convertView.findViewById(R.id.displayname);
				holder.guanzhu = (ImageView) convertView.findViewById(R.id.guanzhu);
				holder.channelId = (TextView) convertView.findViewById(R.id.channel_id);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			LinkedHashMap<String, Channel> c_list = (channels != null) ? channels : null;
			if (c_list != null) {
				Object[] ct = c_list.values().toArray();
				if (ct != null) {
					// The channel is kept in the holder and set as the toggle's tag, so the
					// activity's click handler receives the Channel of the tapped row.
					holder.channel = (Channel) ct[position];
					if (holder.channel != null) {
						// Loads the channel photo at size 180, with default_head as the fallback
						// drawable.
						holder.head.PhotoSet(holder.channel.getPhotoId(), 180,
								R.drawable.default_head);
						holder.displayName.setText(holder.channel.getDisplayName());
						holder.channelId.setText(holder.channel.getId());
						holder.guanzhu.setTag(holder.channel);
						holder.guanzhu.setOnClickListener(ChannelSearchActivity.getInstance());
						// guanzhu is drawn for a focused channel and quxiaoguanzhu otherwise, set
						// on every bind so recycled rows do not keep the old icon.
						if (holder.channel.isFocused()) {
							holder.guanzhu.setImageResource(R.drawable.guanzhu);
						} else {
							holder.guanzhu.setImageResource(R.drawable.quxiaoguanzhu);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(ChannelSearchAdapter.class, "Exception :" + e.toString());
		}

		return convertView;
	}

	class ViewHolder {
		MyImageView head;
		TextView displayName;
		ImageView guanzhu;
		Channel channel;
		TextView channelId;
	}

	public LinkedHashMap<String, Channel> getChannels() {
		return channels;
	}

	/**
	 * Does not redraw; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setChannels(LinkedHashMap<String, Channel> channels) {
		this.channels = channels;
	}
}
