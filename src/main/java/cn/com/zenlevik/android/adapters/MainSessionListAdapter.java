/*
 * Feeds the DataSet singleton's visible sessions into rows built from listitem_sessionlist. No
 * copy is kept: count, items and row contents are read from the singleton on every call, so the
 * adapter follows that list directly. Each row shows the session contact's name and photo, the
 * latest message's body and time, an unread badge and a mic marker.
 */
package cn.com.zenlevik.android.adapters;

import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.android.entity.Session;
import cn.com.zenlevik.android.widget.MyImageView;

public class MainSessionListAdapter extends BaseAdapter {

	/**
	 * Shared singleton; getCount and getItem both read getVisableSessionList() from it at call
	 * time.
	 */
	public DataSet dataBase = DataSet.getInstance();

	@Override
	public int getCount() {
		return dataBase.getVisableSessionList().size();
	}

	@Override
	public Object getItem(int position) {
		return dataBase.getVisableSessionList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		try {
			// With no visible sessions the given convertView is returned unchanged, without
			// binding.
			if (dataBase.getVisableSessionList().size() == 0)
				return convertView;

			Session session = (Session) getItem(position);

			if (convertView == null) {
				convertView = Util.getLayoutInflater()
						.inflate(R.layout.listitem_sessionlist, null);

				viewHolder = new ViewHolder();

				viewHolder.sendTime = (TextView) convertView.findViewById(R.id.sendTime);
				viewHolder.head = (MyImageView) convertView.findViewById(R.id.head);
				viewHolder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
				viewHolder.currentMessage = (TextView) convertView.findViewById(R.id.currentMessage);
				viewHolder.smsCount = (TextView) convertView.findViewById(R.id.sms_count);
				viewHolder.mic = (ImageView) convertView.findViewById(R.id.mic);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (session != null){
				Contact contact = DataSet.getInstance().sessionContact(session);
					
				viewHolder.nickName.setText(contact.getDisplayName(convertView.getContext()));

	            String new_Message;
			    // The latest message is the last element of the session's message list; without
			    // messages the main_default_message string is shown instead.
			    if (session.getMessages() != null && session.getMessages().size() > 0){
					new_Message = ((IMessage) session.getMessages().get(session.getMessages().size()-1)).getBody();
			    } else {
			    	new_Message = convertView.getResources().getString(R.string.main_default_message);
			    }
			    
            	if (Util.getContext() != null){
            		// The body is passed to buildPlainMessageSpannable as bytes, and the text is
            		// left as it was when no application context is available.
            		Spannable info = Util.buildPlainMessageSpannable(Util.getContext(), new_Message.getBytes());
					viewHolder.currentMessage.setText(info);	
            	}
					
				String time;
				// The time comes from the same last message, or is empty so a reused row does not
				// show an old time.
				if (session.getMessages() != null && session.getMessages().size() > 0){
					time = ((IMessage) session.getMessages().get(session.getMessages().size()-1)).getTime();
			    } else {
			    	time = "";
			    }
				viewHolder.sendTime.setText(time);
				
				int smsCount = session.getMessageUnreadCount();
				// A count of 3 shows the badge with "3"; zero or less hides it with GONE, so it
				// takes no space.
				if (smsCount > 0) {
					viewHolder.smsCount.setVisibility(View.VISIBLE);
					viewHolder.smsCount.setText(smsCount + "");
				} else
					viewHolder.smsCount.setVisibility(View.GONE);
	
				// mic状态
				if (session.getSessionState() == 2) {
					// Session state 2 shows the mic icon; any other state hides it with INVISIBLE,
					// which keeps its space in the layout.
					viewHolder.mic.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mic.setVisibility(View.INVISIBLE);
				}
				// head
				viewHolder.head.PhotoSet(contact.getPhotoId(), 180, R.drawable.default_head);
             }
		} catch (Exception e){
			// Exceptions while binding are logged, and the row is still returned, possibly only
			// partly filled.
			Log.e(MainSessionListAdapter.class, "Exception :" + e.toString());
		}

		return convertView;
	}

	class ViewHolder {
		TextView sendTime;
		MyImageView head;
		TextView nickName;
		TextView currentMessage;
		TextView smsCount;
		ImageView mic;
	}

}
