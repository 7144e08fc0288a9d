/*
 * Fills a grid of gift categories, with each cell showing the category's display text and an icon.
 * The icon comes from the tools_icon_array typed array, picked by gift id and level.
 */
package cn.com.zenlevik.android.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.GiftCategory;

import java.util.List;

public class ToolsAdapter extends BaseAdapter {
	public TypedArray resIds = null;
	private List<GiftCategory> toolBox = null;

	public ToolsAdapter(Context mContext, List<GiftCategory> box) {
		this.toolBox = box;
		// Loaded once here and read by getItemIcon on every getView call.
		this.resIds = mContext.getResources().obtainTypedArray(R.array.tools_icon_array);
	}

	public int getCount() {
		return toolBox == null ? 0 : toolBox.size();
	}

	public Object getItem(int position) {
		return toolBox.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Gift id 1 at level n above 0 uses array entry n-1, so level 2 gives index 1; gift id 3 uses
	 * the last entry; anything else returns 0, which setImageResource treats as no image.
	 */
	public int getItemIcon(int giftId, int giftLevel) {
		int icon = 0;
		if (giftId == 1 && giftLevel > 0) {
			icon = resIds.getResourceId(giftLevel - 1, 0);;
		} else if (giftId == 3) {
			icon = resIds.getResourceId(resIds.length() - 1, 0);
		}
		return icon;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = Util.getLayoutInflater().inflate(R.layout.grid_item_popup_tools, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GiftCategory gift = (GiftCategory) getItem(position);
		if (gift != null) {
			holder.text.setText(gift.getDisplay());
			holder.icon.setImageResource(getItemIcon(gift.getGiftId(), gift.getLevel()));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView text;
	}
}
