/*
 * Loads the smiley codes and icon ids once from two parallel resource arrays and shows one icon
 * per grid cell. Position p maps to codes[p] and icons[p], so getSmiley gives the code behind a
 * tapped cell.
 */
package cn.com.zenlevik.android.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.zenlevik.R;

/**
 * Grid of smiley icons for the emotion panel. Holds only the codes and drawable ids, so the
 * instance cached by IpocServices can serve any Activity.
 */
public class SmileyGridAdapter extends BaseAdapter
{
	private final String[] codes;
	private final int[] icons;

	public SmileyGridAdapter(Context context)
	{
		codes = context.getResources().getStringArray(R.array.smiley_code_array);
		TypedArray ids = context.getResources().obtainTypedArray(R.array.smiley_resid_array);
		// The count is the shorter of the two arrays, so a mismatch drops trailing entries instead
		// of reading past an end; 40 codes and 38 ids give 38 cells.
		icons = new int[Math.min(codes.length, ids.length())];
		for (int i = 0; i < icons.length; i++)
		{
			// An entry that is not a resource reads as 0.
			icons[i] = ids.getResourceId(i, 0);
		}
		// The TypedArray has to be recycled once read; the ids are already copied into icons.
		ids.recycle();
	}

	/**
	 * The smiley code at position, as stored in the resource (it may carry "\r").
	 */
	public String getSmiley(int position)
	{
		return codes[position];
	}

	@Override
	public int getCount()
	{
		return icons.length;
	}

	@Override
	public Object getItem(int position)
	{
		return codes[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_smiley, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.ItemImage)).setImageResource(icons[position]);
		return convertView;
	}
}
