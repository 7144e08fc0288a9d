/*
 * Shows a channel's notices as rows whose title and colour depend on the notice type. For pending
 * applications it can add accept and reject buttons, whose clicks go to the ChannelActivity
 * instance. setThreadList supplies the notices and the channel, and the channel is used to decide
 * whether the current user may act on an application.
 */
package cn.com.zenlevik.android.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.ChannelActivity;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.Notice;

import java.util.ArrayList;

public class ChannelThreadAdapter extends BaseAdapter {

	private ArrayList<Notice> threadList = null;

	/**
	 * Channel that owns the notices; only its isRoot check is used, to decide whether action
	 * buttons appear.
	 */
	private Channel c = null;

	/**
	 * A null list is ignored, keeping the previous list and channel, and no redraw happens.
	 */
	public void setThreadList(ArrayList<Notice> list, Channel c) {
		if (list != null) {
			threadList = list;
			this.c = c;
			notifyDataSetChanged();
		}
	}

	public int getCount() {

		return (threadList != null) ? threadList.size() : 0;
	}

	public Object getItem(int position) {
		Notice msg = null;
		// Returns null for a position past the end; the list must already have been set by
		// setThreadList.
		if (threadList.size() > 0 && position < threadList.size()) {
			msg = threadList.get(position);
		}
		return msg;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		try {

			if (convertView == null) {
				convertView = Util.getLayoutInflater().inflate(
						R.layout.listitem_thread, null);
				holder = new ViewHolder();
				holder.description = (TextView) convertView
						.findViewById(R.id.text_info);
				holder.nickName = (TextView) convertView
						.findViewById(R.id.text_body);
				holder.time = (TextView) convertView
						.findViewById(R.id.sessionDate);
				holder.title_info = (TextView) convertView
						.findViewById(R.id.title_info);
				holder.reject_invite = (TextView) convertView.findViewById(R.id.reject_invite);
				holder.accept_invite = (TextView) convertView.findViewById(R.id.accept_invite);
				holder.item3 = (LinearLayout) convertView.findViewById(R.id.item3);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Notice msg = null;
			if (threadList.size() > 0 && position < threadList.size()) {
				msg = threadList.get(position);
			}
			if (msg != null) {
				// Types 0, 2 and 3 hide the action row, because recycled rows may still show it;
				// any other type leaves the title and row as the recycled view had them.
				switch (msg.getType()) {
				case 0:
					holder.item3.setVisibility(View.GONE);
					holder.title_info.setText(convertView.getResources()
							.getString(R.string.chanel_thread_title));
					holder.title_info.setTextColor(0xFFF79204);
					break;
				case 2:
					holder.item3.setVisibility(View.GONE);
					holder.title_info.setText(convertView.getResources()
							.getString(R.string.chanel_thread_confirm));
					holder.title_info.setTextColor(0xFFF79204);
					break;
				case 1:
					// pending application: only a channel root other than the applicant may accept or reject
					boolean isRoot = false;
					boolean isSelf = false;
					// Without a ChannelActivity instance both checks stay false, so the action row
					// is hidden.
					if(ChannelActivity.getInstance()!=null){
						isSelf = TextUtils.equals(DataSet.getInstance().getUserInfo().getIpocId(), msg.getIpocid());
						isRoot = c.isRoot(0, null);
					}
					if (!msg.isApply()&&isRoot&&!isSelf) {
						holder.item3.setVisibility(View.VISIBLE);
						// Positions are stored as strings in the button tags so the activity's
						// click handler can find the notice.
						holder.reject_invite.setTag(position+"");
						holder.accept_invite.setTag(position+"");
						holder.reject_invite.setOnClickListener(ChannelActivity.getInstance());
						holder.accept_invite.setOnClickListener(ChannelActivity.getInstance());
					} else {
						holder.item3.setVisibility(View.GONE);
					}
					holder.title_info.setTextColor(0xFF74A2D2);
					holder.title_info.setText(convertView.getResources()
							.getString(R.string.chanel_thread_vip_apply));
					break;
				case 3:
					holder.item3.setVisibility(View.GONE);
					holder.title_info.setText(convertView.getResources()
							.getString(R.string.chanel_thread_exit));
					holder.title_info.setTextColor(0xFFF79204);
					break;
				}

				// Example: a notice with no display name and ipocid 1001 shows four spaces, the
				// ipoc_id label, then ":1001".
				holder.nickName.setText((msg.getDisplayName() != null ? msg
						.getDisplayName() : "")
						+ "    "
						+ convertView.getResources().getString(R.string.ipoc_id)
						+ ":" + msg.getIpocid());
				holder.time.setText(msg.getDateTime());

				holder.description.setText(msg.getDescription());
			}

		} catch (Exception e) {
			// The row is returned as bound up to the failing step.
			Log.e(ChannelThreadAdapter.class, "Exception :" + e.toString());
		}

		return convertView;
	}

	class ViewHolder {
		TextView description;
		TextView title_info;
		TextView nickName;
		TextView time;
		TextView reject_invite;
		TextView accept_invite;
		LinearLayout item3;
	}
}
