/*
 * Adapts a list of Contact objects to nearby-user rows. Each row is inflated once from
 * listitem_nearby_list, and its child views are cached in a ViewHolder stored as the row's tag.
 * getView then fills those views from the contact at that position. Taps on a row's head overlay
 * go to the shared MainNearbyActivity instance, with the row position stored in the overlay's tag.
 */
package cn.com.zenlevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.MainNearbyActivity;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.List;

public class MainNearbyAdapter extends ArrayAdapter<Contact> {
	public MainNearbyAdapter(Context context, int textViewResourceId,
			List<Contact> objects) {
		super(context, textViewResourceId, objects);
	}

	/**
	 * The position is used as the id, so ids do not follow a contact when the list order changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public int getCount() {
		return super.getCount();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse. Otherwise the holder saved
		// in the tag is reused, so each bound field below must be set on every call or it keeps
		// the previous contact's value.
		if (convertView == null) {
			convertView = Util.getLayoutInflater().inflate(
					R.layout.listitem_nearby_list, null);
			holder = new ViewHolder();
			holder.head = (MyImageView) convertView.findViewById(R.id.user_head);
			holder.clickHead = (ImageView) convertView
					.findViewById(R.id.click_head);
			holder.sex = (ImageView) convertView.findViewById(R.id.my_sex);
			holder.sexAgeLay = (LinearLayout) convertView
					.findViewById(R.id.sex_age);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.nick_name);
			holder.tag = (TextView) convertView.findViewById(R.id.tag);
			holder.updateTime = (TextView) convertView
					.findViewById(R.id.update_time);
			holder.location = (TextView) convertView
					.findViewById(R.id.location);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Contact contact = getItem(position);
		if (contact != null){
            try {
            	holder.nickName.setText(contact.getDisplayName(convertView.getContext()));
            	holder.tag.setText(contact.getTag(convertView.getContext()));
            	// An empty presence clears the text so a recycled row does not keep an old value;
            	// a presence of busy shows as " | busy".
            	if (!Util.isEmpty(contact.getPresence())){
            		holder.updateTime.setText(" | " + contact.getPresence());
            	} else {
            		holder.updateTime.setText("");
            	}
            	
            	//sex and age
            	contact.matchSexAndAge(holder.sex, holder.sexAgeLay, holder.age);
            	
            	//头像点击事件
            	holder.clickHead.setTag(position);
            	// One listener instance serves every row, so the tag is what tells it which
            	// position was tapped.
            	holder.clickHead.setOnClickListener(MainNearbyActivity.getInstance());
            	
            	//头像
				holder.head.setTag(contact.getPhotoId());
				holder.head.setBgImg(true);
				holder.head.PhotoSet(contact.getPhotoId(), 180, R.drawable.default_head);
				
				//地理位置
				holder.location.setText(contact.getLocation());
            } catch (Exception e){
            	// Any failure while binding is only logged, and the row is returned with whatever
            	// fields were set before the exception.
            	Log.e(MainNearbyAdapter.class, "Exception getView--error" + e.toString());
            }
		}
		return convertView;
	}

	class ViewHolder {
		MyImageView head;
		ImageView clickHead;
		ImageView sex; 
		LinearLayout sexAgeLay;
		TextView age; 
		TextView nickName;
		TextView tag;
		TextView updateTime;  
		TextView location;
		TextView alphaIndex;
	}
}
