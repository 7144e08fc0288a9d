/*
 * Supplies an expandable list of gift records grouped by GiftGroup, reading the groups from the
 * groups field of the PresentRecordActivity instance. Group rows show the group name with its gift
 * count and an arrow image that follows the expanded state. Child rows use one of two layouts
 * chosen by the public type field: a compact one with name, count, gift icon and head photo, or a
 * fuller one that adds content, date and an unread marker. Each inflated row keeps a ViewHolder in
 * its view tag, so recycled rows skip the findViewById lookups. Exceptions raised while binding a
 * row are logged, and the view is returned as far as it was filled.
 */
package cn.com.zenlevik.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.InfoUserActivity;
import cn.com.zenlevik.android.activitys.PresentRecordActivity;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.GiftGroup;
import cn.com.zenlevik.android.entity.GiftRecord;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.List;

public class PresentRecordListAdapter extends BaseExpandableListAdapter {
	/**
	 * Selects the child layout: 3 uses child_gridview, and any other value, including the default
	 * -1, uses exp_listitem_child_present_record.
	 */
	public int type = -1;

	/**
	 * Record bound by the latest getChildView call; it is overwritten on every call, so it only
	 * means something inside that call.
	 */
	private GiftRecord giftRecord = null;
	/**
	 * Filled from the activity on the first getChild call and not refreshed afterwards, while
	 * getChildrenCount, getGroup and getGroupCount read the activity's list on every call.
	 */
	List<GiftGroup> groups = null;

	/**
	 * Returns null when there are no groups or the group has no record list; an index out of range
	 * throws from List.get.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		GiftRecord node = null;
		if (null == groups) {
			groups = PresentRecordActivity.getInstance().groups;
		}
		if (null != groups && groups.get(groupPosition).getGiftRecords() != null)
			node = (GiftRecord) groups.get(groupPosition).getGiftRecords().get(childPosition);
		return node;
	}

	/**
	 * Ids are child positions, so they are unique only within one group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * If getChild returns null, the row is returned unbound and keeps whatever a recycled view
	 * showed before.
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		giftRecord = (GiftRecord) getChild(groupPosition, childPosition);
		try {
			if (type == 3) {
				ViewHolder holder;
				if (convertView == null) {
					convertView = Util.getLayoutInflater().inflate(R.layout.child_gridview, null);
					holder = new ViewHolder();
					holder.display = (TextView) convertView.findViewById(R.id.display);
					holder.count = (TextView) convertView.findViewById(R.id.gift_count);
					holder.head = (MyImageView) convertView.findViewById(R.id.head_view);
					holder.gift_icon = (ImageView) convertView.findViewById(R.id.gift_icon);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				if (null != giftRecord) {
					holder.display.setText(giftRecord.getDisplay());
					holder.count.setText(String.valueOf(giftRecord.getGiftCount()));
					// Gift id 1 shows the gift box and 2 the chocolate; any other id leaves the
					// icon as it was, which may be a recycled row's image.
					if (giftRecord.getGiftId() == 1) {
						holder.gift_icon.setImageResource(R.drawable.gift_box);
					} else if (giftRecord.getGiftId() == 2) {
						holder.gift_icon.setImageResource(R.drawable.chocolate);
					}
					holder.head.PhotoSet(giftRecord.getPhotoId(), 180, R.drawable.default_head);
				}
			} else {
				ViewHolder holder;
				if (convertView == null) {
					convertView = Util.getLayoutInflater().inflate(R.layout.exp_listitem_child_present_record, null);
					holder = new ViewHolder();
					holder.display = (TextView) convertView.findViewById(R.id.displayname);
					holder.count = (TextView) convertView.findViewById(R.id.count);
					holder.content = (TextView) convertView.findViewById(R.id.content);
					holder.date = (TextView) convertView.findViewById(R.id.date);
					holder.head = (MyImageView) convertView.findViewById(R.id.head);
					holder.new_present = (TextView) convertView.findViewById(R.id.new_present);
					holder.gift_icon = (ImageView) convertView.findViewById(R.id.gift_icon);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				if (null != giftRecord) {
					holder.display.setText(giftRecord.getDisplay());
					holder.count.setText(giftRecord.getGiftCount() + "");
					holder.content.setText(giftRecord.getContent());
					holder.date.setText(giftRecord.getDate());
					// Flag 1 marks an unread record: the marker reads "New" when the
					// InfoUserActivity instance has isGet set, and the un_read string otherwise.
					if (giftRecord.getFlag() == 1) {
						if (InfoUserActivity.getInstance().isGet) {
							holder.new_present.setText("New");
						} else {
							holder.new_present.setText(convertView.getContext().getString(R.string.un_read));
						}
						holder.new_present.setVisibility(View.VISIBLE);
					} else {
						holder.new_present.setVisibility(View.GONE);
					}
					if (giftRecord.getGiftId() == 1) {
						holder.gift_icon.setImageResource(R.drawable.gift_box);
					} else if (giftRecord.getGiftId() == 2) {
						holder.gift_icon.setImageResource(R.drawable.chocolate);
					}
					// Empty content hides the content view so the row collapses instead of showing
					// a blank line.
					if (Util.isEmpty(giftRecord.getContent())) {
						holder.content.setVisibility(View.GONE);
					} else {
						holder.content.setVisibility(View.VISIBLE);
					}
					holder.head.PhotoSet(giftRecord.getPhotoId(), 180, R.drawable.default_head);
				}
			}
		} catch (Exception e) {
			Log.e(PresentRecordListAdapter.class, "Exception :" + e.toString());
		}
		return convertView;
	}

	/**
	 * Returns 0 when the groups or the group are null, and also on any exception, such as a null
	 * record list or an index out of range.
	 */
	public int getChildrenCount(int groupPosition) {
		try {
			List<GiftGroup> groups = PresentRecordActivity.getInstance().groups;
			if (null != groups && groups.get(groupPosition) != null) {
				return groups.get(groupPosition).getGiftRecords().size();
			}
		} catch (Exception e) {
			return 0;
		}
		return 0;
	}

	/**
	 * Returns null when the activity instance or its groups list is null.
	 */
	public Object getGroup(int groupPosition) {
		if (PresentRecordActivity.getInstance() != null && PresentRecordActivity.getInstance().groups != null)
			return PresentRecordActivity.getInstance().groups.get(groupPosition);
		else
			return null;
	}

	public int getGroupCount() {
		if (PresentRecordActivity.getInstance() != null && PresentRecordActivity.getInstance().groups != null)
			return PresentRecordActivity.getInstance().groups.size();
		else
			return 0;
	}

	/**
	 * With hasStableIds returning true, these ids are tied to positions, not to the groups
	 * themselves.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * For a group named "Friends" with a gift count of 5, the header reads "Friends(5)"; a null
	 * group throws inside the try block, and the exception is logged.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GiftGroup group = (GiftGroup) getGroup(groupPosition);
		try {
			if (convertView == null) {
				convertView = Util.getLayoutInflater().inflate(R.layout.exp_listitem_group_gift, null);
			}
			TextView content = (TextView) convertView.findViewById(R.id.content_001);
			ImageView image = (ImageView) convertView.findViewById(R.id.ImageView01);
			content.setText(group.getName() + "(" + group.getGiftcount() + ")");
			// down_col marks an expanded group and right_col a collapsed one.
			if (isExpanded) {
				image.setBackgroundResource(R.drawable.down_col);
			} else {
				image.setBackgroundResource(R.drawable.right_col);
			}
		} catch (Exception e) {
			Log.e(PresentRecordListAdapter.class, "Exception :" + e.toString());
		}
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Cached child views; the grid layout fills only display, count, head and gift_icon.
	 */
	class ViewHolder {
		TextView display;
		MyImageView head;
		ImageView gift_icon;
		TextView count;
		TextView content;
		TextView date;
		TextView new_present;
	}
}
