/*
 * Shows a single-choice list of contacts in listitem_add_channel_member rows. setListDate copies
 * the caller's contacts into the adapter's own list, keeping only those whose type is not 0.
 * getView marks the row whose position equals currentSelectItem with the selected radio drawable.
 */
package cn.com.zenlevik.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.ArrayList;

public class MyCommendAdapter extends BaseAdapter {
	private ArrayList<Contact> listDate = new ArrayList<Contact>();
	
	/**
	 * Position of the selected row; -1 matches no position, so every row shows the normal radio
	 * drawable.
	 */
	public int currentSelectItem = -1;

	@Override
	public int getCount() {
		return listDate.size();
	}

	@Override
	public Object getItem(int position) {
		Contact obj = null;
		// Positions at or past the end give null instead of an exception.
		if (listDate.size() > 0 && position < listDate.size()) {
			obj = listDate.get(position);
		} 
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = Util.getLayoutInflater().inflate(
					R.layout.listitem_add_channel_member, null);

			viewHolder = new ViewHolder();
			viewHolder.head = (MyImageView) convertView
					.findViewById(R.id.head);
			viewHolder.nickName = (TextView) convertView
					.findViewById(R.id.nick_name);
			viewHolder.ipocId = (TextView) convertView
					.findViewById(R.id.ipoc_id);
			viewHolder.selected = (ImageView) convertView
					.findViewById(R.id.selected);
			viewHolder.phoneBookName = (TextView) convertView
					.findViewById(R.id.phone_book_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Contact contact = null;
		if (listDate.size() > 0 && position < listDate.size()) {
			contact = listDate.get(position);
		}
			
		if (contact != null) {
			// The title falls back from the display name to the ipocId, and to an empty string
			// when both are null.
			String ipocId = "";
			if (contact.getIpocId() != null)
				ipocId = contact.getIpocId();
			String title = ipocId;

			if(contact.getDisplayName() != null)
				title = contact.getDisplayName();
			
			viewHolder.head.PhotoSet(contact.getPhotoId(), 180, R.drawable.default_head);
			viewHolder.nickName.setText(title);
			// A phone-book name of Home shows as "(Home)"; an empty one shows nothing.
			viewHolder.phoneBookName.setText(contact.getPhoneBookName().equals("")?"":"(" + contact.getPhoneBookName() + ")");
			viewHolder.ipocId.setText(ipocId);
			if (currentSelectItem == position) {
				viewHolder.selected.setImageResource(R.drawable.radio_btn_selected);
			} else {
				viewHolder.selected.setImageResource(R.drawable.radio_btn_normal);
			}
		}
		return convertView;
	}

	public void setListDate(ArrayList<Contact> listDate) {
		// The adapter's list is cleared and refilled rather than replaced, so it never shares the
		// caller's list; this method does not notify the view itself.
		if (this.listDate.size() > 0) {
			this.listDate.clear();
		}
		for(Contact contact : listDate){
			if(contact.getType()!=0){
				this.listDate.add(contact);
			}
		}
	}
	
	class ViewHolder {
		MyImageView head;
		TextView nickName;
		TextView ipocId;
		TextView phoneBookName;
		ImageView selected;
	}
}
