/*
 * Shows a grid of channel menu entries built from two parallel arrays: labels, and drawable ids at
 * matching indexes. Entry i shows label i with drawable i. The entry count comes from the label
 * array alone, so the image array must be at least as long. setContent swaps both arrays, and the
 * grid redraws after notifyDataSetChanged.
 */
package cn.com.zenlevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;

/**
 * 群聊菜单的adapter
 */
public class ChannelMenuAdapter extends BaseAdapter
{
	private String[] menuArrayText;

	private int[] menuArrayImage;

	public ChannelMenuAdapter( Context context, String[] text, int[] image )
	{
		this.menuArrayText = text;
		this.menuArrayImage = image;
	}

	public void setContent( String[] text, int[] image )
	{
		this.menuArrayText = text;
		this.menuArrayImage = image;
	}

	@Override
	public int getCount()
	{
		// A null label array gives an empty grid.
		return menuArrayText != null ? menuArrayText.length : 0;
	}

	@Override
	public Object getItem( int position )
	{
		return menuArrayText[ position ];
	}

	@Override
	public long getItemId( int position )
	{
		// All entries report id 0.
		return 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder v = null;
		if ( convertView == null )
		{
			convertView = Util.getLayoutInflater().inflate( R.layout.grid_item_channel_menu, null );
			v = new ViewHolder();

			v.Img = ( ImageView ) convertView.findViewById( R.id.img );
			v.text = ( TextView ) convertView.findViewById( R.id.text );

			convertView.setTag( v );
		}
		else
		{
			v = ( ViewHolder ) convertView.getTag();
		}
		v.text.setText( menuArrayText[ position ] );
		v.Img.setImageResource( menuArrayImage[ position ] );
		return convertView;
	}

	class ViewHolder
	{
		TextView text;

		ImageView Img;
	}
}
