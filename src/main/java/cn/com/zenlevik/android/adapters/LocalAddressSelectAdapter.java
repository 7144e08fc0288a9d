/*
 * Builds a two-level list of provinces and their cities once, in the constructor, from the arrays
 * Util supplies for the application context. The data is copied into arrays that nothing changes
 * afterwards, so ids taken from positions stay valid and the view methods only read them. Group
 * and child rows are inflated from their own layouts and recycled, with the text set again on
 * every bind.
 */
package cn.com.zenlevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;

/**
 * Provinces as groups and their cities as children. Entry 0 of the province arrays is the
 * "nothing chosen" placeholder and is left out, so group g is province index g + 1.
 */
public class LocalAddressSelectAdapter extends BaseExpandableListAdapter
{
	private String[] provinces;
	private String[][] cities;

	public LocalAddressSelectAdapter()
	{
		Context context = Util.getContext();
		String[] all = Util.getProvince(context);
		// Null or single-entry arrays give no groups; an array of 35 entries gives 34 groups,
		// group 0 being all[1].
		int count = all != null && all.length > 1 ? all.length - 1 : 0;
		provinces = new String[count];
		cities = new String[count][];
		for (int i = 0; i < count; i++)
		{
			provinces[i] = all[i + 1];
			// Cities are looked up by the province's own index, i + 1, not by the group position.
			cities[i] = Util.getCityNameFromArray(context, i + 1);
		}
	}

	@Override
	public int getGroupCount()
	{
		return provinces.length;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// A province without a city array shows no children instead of failing.
		return cities[groupPosition] != null ? cities[groupPosition].length : 0;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return provinces[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return cities[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Child ids repeat across groups; the list pairs each with its group id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids come from positions, and the arrays do not change after construction, so the same
		// position always names the same item.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflating against parent without attaching gives the row the parent's layout params.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exp_listitem_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.exp_listitem_t)).setText(provinces[groupPosition]);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exp_listitem_child, parent, false);
		}
		((TextView) convertView.findViewById(R.id.child_text)).setText(cities[groupPosition][childPosition]);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Needed for the activity's OnChildClickListener to fire.
		return true;
	}
}
