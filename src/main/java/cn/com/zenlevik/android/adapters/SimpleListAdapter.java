/*
 * Wraps a fixed array of labels, one row per entry; a null array gives an empty list.
 */
package cn.com.zenlevik.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zenlevik.R;

/**
 * Rows of text for the single-choice list dialogs in BaseActivity, which report a selection
 * only for this adapter (or a SimpleAdapter).
 */
public class SimpleListAdapter extends BaseAdapter
{
	private CharSequence[] items;

	public SimpleListAdapter(CharSequence[] items)
	{
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items != null ? items.length : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return items[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The row root is a CheckedTextView, so the dialog's ListView can show the checked item.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_dialog_list, parent, false);
		}
		((TextView) convertView).setText(items[position]);
		return convertView;
	}
}
