/*
 * Lists the channels of one category taken from the shared DataSet singleton, with index picking
 * which ChannelList in the channel tree is shown. getCount, getItem and getView each re-read the
 * tree on every call, so the adapter holds no copy of the data. A channel's position is its place
 * in the LinkedHashMap's insertion order. Changing index or the tree needs a notifyDataSetChanged
 * call before the list reflects it. Rows show the photo, name, id, online and member counts, a
 * follow icon for category 0 only, and an unread-thread badge.
 */
package cn.com.zenlevik.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.ChannelList;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.LinkedHashMap;
import java.util.List;

public class MainChannelAdapter extends BaseAdapter {

	private DataSet dataSet = DataSet.getInstance();
	/**
	 * Position of the ChannelList in the channel tree; an index at or past the tree size gives an
	 * empty list.
	 */
	public int index = 0;

	@Override
	public int getCount() {
		List<ChannelList> chanList = 
				(dataSet.getChannelsTree() != null)?dataSet.getChannelsTree():null;
		return (chanList != null && chanList.size() > index)?chanList.get(index).getChannels().size():0;	
	}

	@Override
	public Object getItem(int position) {
		
		List<ChannelList> chanList = 
				(dataSet.getChannelsTree() != null)?dataSet.getChannelsTree():null;
		LinkedHashMap<String, Channel> c_list = 
				(chanList != null && chanList.size() > index)?chanList.get(index).getChannels():null;
		Channel c = null;
		if(c_list != null) {
			// The map values are copied to an array on each call so a position can be looked up by
			// insertion order.
			Object[] ct = c_list.values().toArray();
			c = (Channel) ct[position];
		}
		return c;
		
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try {
			ViewHolder holder;
			if (convertView == null) {
				convertView = Util.getLayoutInflater().inflate(
						R.layout.listitem_channel, null);
				holder = new ViewHolder();
				holder.head = (MyImageView) convertView.findViewById(R.id.head_channel); // 用户头像
				holder.displayName = (TextView) convertView.findViewById(R.id.displayname); // 显示名称
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.channelId = (TextView) convertView.findViewById(R.id.channel_id); // 显示号码
				holder.focused = (ImageView) convertView.findViewById(R.id.focused); // 是否关注
				holder.threadCount = (TextView) convertView.findViewById(R.id.thread_cout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			List<ChannelList> chanList = 
					(dataSet.getChannelsTree() != null)?dataSet.getChannelsTree():null;
			LinkedHashMap<String, Channel> c_list = 
					(chanList != null && chanList.size() > index)?chanList.get(index).getChannels():null;

			Channel channel = null;
			if(c_list != null) {
				Object[] ct = c_list.values().toArray();
				if(ct != null) {
					channel = (Channel) ct[position];
				}
			}
			if (channel != null) {
				holder.head.PhotoSet(channel.getPhotoId(), 180, R.drawable.default_head);
				holder.displayName.setText(channel.getDisplayName());
				holder.channelId.setText(channel.getId());
				
				// Shown as online count over member count; for example, 3 online of 20 members
				// reads "3/20".
				holder.count.setText(channel.getOnlineNumber() +"/"+ channel.getMemberCount());
				// Only category 0 shows the follow state icon; other categories hide it.
				if(index == 0){
					holder.focused.setVisibility(View.VISIBLE);
					holder.focused.setImageResource((channel.isFocused())?R.drawable.guanzhu: R.drawable.quxiaoguanzhu);
				}else{
					holder.focused.setVisibility(View.GONE);
				}
				if(channel.getThreadUnReadCount()>0){
					holder.threadCount.setVisibility(View.VISIBLE);
					// Counts from 1 to 99 are shown as digits, and 100 or more collapses to "N",
					// so 150 unread threads shows "N". A count of 0 hides the badge.
					if(channel.getThreadUnReadCount()<100){
						holder.threadCount.setText(channel.getThreadUnReadCount()+"");
					}else{
						holder.threadCount.setText("N");
					}
				}else{
					holder.threadCount.setVisibility(View.GONE);
				}
			}
			
		} catch (Exception e) {
			Log.e(MainChannelAdapter.class, "Exception :" + e.toString());
		}
		return convertView;
	}

	class ViewHolder {
		MyImageView head; 
		TextView displayName; 
		TextView count;
		TextView channelId; 
		ImageView focused; 
		TextView threadCount;
	}
}
