/*
 * Feeds an expandable list of preferred contacts, grouped into ContactList entries from the shared
 * DataSet. The group list reference is read once, when the adapter is created. getGroup and
 * getChild return null for out-of-range positions, and the counts return 0 for a missing list, so
 * views built from them are skipped rather than failing. Group rows show the title with an arrow
 * that follows the expanded state. Child rows show name, tag, gift flag, sex and age, and the head
 * photo.
 */
package cn.com.zenlevik.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.List;

public class MainIpocTopAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Read once at construction; if DataSet later hands out a different list, this adapter keeps
	 * the earlier one.
	 */
	private List<ContactList> group = DataSet.getInstance().getContactPreferTree();

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when the group or its contact list is missing, or when childPosition is
		// past the end of that list.
		ContactList group = (ContactList) getGroup(groupPosition);
		List<Contact> ctNext = (group != null)?group.getContacts():null;
		return (ctNext != null && ctNext.size() > childPosition)?
			ctNext.get(childPosition):null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ExpListViewChildHolder holderNext;
		
		Contact ct = (Contact)getChild(groupPosition, childPosition);
		try {
			
			// When no contact exists at this position, the recycled view is returned untouched,
			// and it may be null.
			if(ct!=null){
				if(convertView == null)
				{
					convertView = Util.getLayoutInflater().inflate(R.layout.exp_listitem_child_ipoc_top, null);
					holderNext = new ExpListViewChildHolder();
					holderNext.display = (TextView)convertView.findViewById(R.id.nick_name); // 显示名称
					holderNext.tag = (TextView)convertView.findViewById(R.id.tag); // 自定义标签
					holderNext.giftCount = (TextView)convertView.findViewById(R.id.gift_count); 
					holderNext.age = (TextView)convertView.findViewById(R.id.age); // 年龄
					holderNext.sex = (ImageView)convertView.findViewById(R.id.sex); // 用户性别
					holderNext.userHead = (MyImageView)convertView.findViewById(R.id.user_head); // 用户头像
					holderNext.sexAgeLay = (LinearLayout)convertView.findViewById(R.id.sex_age);// 设置性别及年龄背景
					convertView.setTag(holderNext);
				}else{
					holderNext = (ExpListViewChildHolder)convertView.getTag();
				}
				holderNext.display.setText(ct.getDisplayName(convertView.getContext()));
				holderNext.tag.setText(ct.getTag(convertView.getContext()));
				// The gift flag is shown as its number in text form.
				holderNext.giftCount.setText(ct.getGiftFlag() + "");
				ct.matchSexAndAge(holderNext.sex, holderNext.sexAgeLay, holderNext.age);
				holderNext.userHead.PhotoSet(ct.getPhotoId(),180,R.drawable.default_head);
				
			}
		} catch (Exception e) {
			Log.e(MainIpocTopAdapter.class, "Exception :"+e.toString());
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ContactList group = (ContactList) getGroup(groupPosition);
		List<Contact> ctNext = null;
		if (group != null) {
			ctNext = group.getContacts();
		}
		return (ctNext != null)?ctNext.size():0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		ContactList ctList = null;
		// Guards against a null or empty tree and against a position past the end.
		if(group != null && group.size() > 0 &&
				groupPosition < group.size()){
			ctList = group.get(groupPosition);
		}
		return ctList;
	}

	@Override
	public int getGroupCount() {
		return (group != null && group.size() > 0)?group.size():0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup viewgrop) {
		
		ContactList group = (ContactList) getGroup(groupPosition);
		// A missing group leaves the passed view as it is, so a null convertView comes back null.
		if(group != null){
			ExpListViewGroupHolder holder;
			if(convertView==null)
			{
				convertView = Util.getLayoutInflater().inflate(R.layout.exp_listitem_group_ipoc_top, null);
				holder = new ExpListViewGroupHolder();
				holder.image = (ImageView)convertView.findViewById(R.id.ImageView01);
				holder.title = (TextView)convertView.findViewById(R.id.content_001);
				convertView.setTag(holder);
			}else{
				holder = (ExpListViewGroupHolder)convertView.getTag();
			}
			holder.title.setText(group.getTitle());
			// Expanded groups show the down arrow and collapsed ones the right arrow, redrawn
			// whenever the list calls back with a new state.
			if (isExpanded)
			{
				holder.image.setBackgroundResource(R.drawable.down_col);
			} else
			{
				holder.image.setBackgroundResource(R.drawable.right_col);
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions themselves, as returned by getGroupId and getChildId.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	class ExpListViewGroupHolder{
		ImageView image;
		TextView title;
	}
	class ExpListViewChildHolder{
		ImageView sex; // 用户性别
		LinearLayout sexAgeLay; // 性别及年龄背景
		TextView age; // 年龄
		TextView display;//显示名称
		TextView tag;
		TextView giftCount;
		MyImageView userHead; // 用户头像
	}


}
