/*
 * Lists search results from the DataSet singleton's search contact list, which it reads on every
 * call instead of keeping a copy. Each row shows the contact's display name, tag, id layout, sex
 * and age, head photo and a location that depends on the current user's tracking setting. As a
 * PhotoDownLoadListener, the adapter is called when a photo arrives and puts the bitmap on the
 * list view tagged with that photo's URI.
 */
package cn.com.zenlevik.android.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.PhotoDownLoadListener;
import cn.com.zenlevik.android.widget.MyImageView;

public class SearchContactListAdapter extends BaseAdapter implements PhotoDownLoadListener {
	/**
	 * Current user's contact, read once when the adapter is built; its isLbsTrack value decides
	 * whether any row shows a location.
	 */
	private Contact userInfo = DataSet.getInstance().getUserInfo();
	DataSet dataSet = DataSet.getInstance();
	/**
	 * Used only by PhotoGetEvent to find image views by tag; when it is null, downloaded photos
	 * are ignored.
	 */
	private ListView listView = null;

	public SearchContactListAdapter(ListView listView) {
		this.listView = listView;
	}

	public int getCount() {
		return dataSet.getSearchContactList().size();
	}

	/**
	 * Any exception, such as an index out of range, makes this return the Integer 0 instead of a
	 * Contact.
	 */
	public Object getItem(int position) {
		Object obj = null;
		try {
			obj = dataSet.getSearchContactList().get(position);
		} catch (Exception e) {
			obj = 0;
		}
		return obj;
	}

	/**
	 * Every item reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Any exception during inflation or binding is ignored without logging, and the row is
	 * returned as far as it was bound.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(SearchContactListAdapter.class, "mainIpocAdapter-getView");
		try {
			ViewHolder holder;
			if (convertView == null) {
				convertView = Util.getLayoutInflater().inflate(R.layout.listitem_search_contact, null);
				holder = new ViewHolder();
				holder.head = (MyImageView) convertView.findViewById(R.id.head);
				holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.ipocidLay = (LinearLayout) convertView.findViewById(R.id.lay_ipocid);
				holder.sex = (ImageView) convertView.findViewById(R.id.sex);
				holder.age = (TextView) convertView.findViewById(R.id.age);
				holder.sex_age = (LinearLayout) convertView.findViewById(R.id.sex_age);
				holder.location = (TextView) convertView.findViewById(R.id.location);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Contact contact = (Contact) dataSet.getSearchContactList().get(position);
			if (contact != null) {
				holder.nickName.setText(contact.getDisplayName());
				holder.address.setText(contact.getTag());
				// Fills the id layout at the size given by the ipocid_small_size dimension.
				contact.getIpocId(holder.ipocidLay, convertView.getContext().getResources().getDimension(R.dimen.ipocid_small_size));
				contact.matchSexAndAge(holder.sex, holder.sex_age, holder.age);
				holder.head.PhotoSet(contact.getPhotoId(), 180, R.drawable.default_head);
				holder.locationSet(contact);
			}
		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Finds the view in the list whose tag equals uri; nothing changes when the download failed,
	 * no such view is found, or listView is null.
	 */
	public void PhotoGetEvent(boolean isOK, String uri, int width, Bitmap photo, Drawable photoDrawable) {
		if (isOK && listView != null) {
			MyImageView imageView = (MyImageView) listView.findViewWithTag(uri);
			if (imageView != null) {
				imageView.setImageBitmap(photo);
			}
		}
	}

	class ViewHolder {
		MyImageView head;
		TextView nickName;
		TextView address;
		ImageView sex;
		TextView age;
		LinearLayout ipocidLay;
		LinearLayout sex_age;
		TextView location;

		/**
		 * A location of "unknown" is blanked; any other location shows only while the current user
		 * has isLbsTrack set, so "Paris" shows as an empty string when tracking is off.
		 */
		void locationSet(Contact user) {
			if (user.getLocation().equals("unknown")) {
				location.setText("");
			} else {
				location.setText(userInfo.isLbsTrack() ? user.getLocation() : "");
			}
		};
	}
}
